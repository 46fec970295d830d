/*
 * Reports SDK initialization events through one shared EventBuilder, so the action, msg and errMsg
 * set by one call stay on the same payload object for later calls; success and error also flush
 * the batch.
 */
package app.ad.report;

import app.ad.config.LogPayload;
import app.ad.runtime.SdkState;

public class InitReporter {
    public final EventBuilder builder;

    public InitReporter() {
        builder = EventBuilder.create()
                .setAppId(SdkState.getAppId())
                .setTagEncoded(SdkState.getExtra());
    }

    public void reportCall() {
        LogPayload p = builder.setAction("init_call").build();
        ReportSender.addEvent(p);
    }

    public void reportSuccess(String msg) {
        builder.setAction("init_on_success")
                .setMsg(msg);
        ReportSender.addEvent(builder.build());
        ReportSender.flushPending();
    }

    public void reportError(String msg) {
        builder.setAction("init_on_error")
                .setErrMsg(msg);
        ReportSender.addEvent(builder.build());
        ReportSender.flushPending();
    }
}
