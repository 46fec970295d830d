/*
 * Runs the registered channel initializations and blocks the caller until each one reports back or
 * a wait times out. enqueue stores channel and config pairs, and initAll calls each channel's init
 * with a callback. The callback records success ids, adds the channel to initialized under the
 * lock and signals initSignal. initAll then waits on that condition until the initialized count
 * reaches the pending count, and returns the success ids.
 */
package app.ad.init;

import app.ad.config.NetworkConfig;
import adsdk.core.Logger;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 初始化队列，维护渠道初始化顺序，等待初始化完成。<br>
 * 通过 enqueue 方法注册{@link InitChannel}。<br>
 * 然后可以通过调用 initAll 执行初始化。
 */
public class InitQueue {


    /**
     * Its size is the count initAll waits for; adding to this LinkedList while initAll iterates it
     * throws ConcurrentModificationException.
     */
    public final List<Pair<InitChannel, NetworkConfig>> pending = new LinkedList<>();

    // 初始化完成（成功或失败都会加入列表，用来等待全部完成）
    public final List<InitChannel> initialized = Collections.synchronizedList(new ArrayList<>());

    // 初始化成功的 渠道id
    public final Set<Integer> successIds = Collections.synchronizedSet(new HashSet<>());


    /**
     * Guards the initialized list and the wait in initAll; addInited signals initSignal after each
     * add.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition initSignal = lock.newCondition();


    public synchronized void enqueue(InitChannel instance, NetworkConfig info) {

        pending.add(new Pair<>(instance, info));
    }

    // 有可能会多线程， 所以使用锁
    public final void addInited(InitChannel channel) {
        try {
            lock.lock();
            initialized.add(channel);
            initSignal.signalAll();
        } finally {
            lock.unlock();
        }
    }


    /**
     * 遍历初始化所有添加进来的渠道。
     *
     * @param activity 用来初始化用到的 Activity
     * @return 初始化成功的渠道id列表。
     */
    public List<Integer> initAll(final Context activity) {
        for (Pair<InitChannel, NetworkConfig> pair : pending) {
            // 初始化
            final InitChannel channel = pair.first;
            final NetworkConfig info = pair.second;
            // A channel may call back inside init or later on another thread; both paths end in
            // addInited.
            channel.init(activity, info, new InitCallback() {

                @Override
                public void onFailure() {
                    addInited(channel);
                }

                @Override
                public void onSuccess() {
                    // Recorded before the signal, so the waiting thread's result holds it.
                    successIds.add(info.channel);
                    addInited(channel);
                }
            });

        }

        // Each wait lasts up to 15 seconds and restarts after every signal, so the limit applies
        // between completions, not overall: three channels finishing 10 s apart never hit the
        // timeout.
        while (initialized.size() < pending.size()) {
            lock.lock();
            try {
                // Checked again under the lock, so a signal sent since the loop check is not lost.
                if (initialized.size() >= pending.size()) {
                    break;
                }
                boolean signalled = initSignal.await(15000, TimeUnit.MILLISECONDS);
                if (!signalled) {
                    Logger.logObject("初始化队列超时");
                    break;
                }

            } catch (InterruptedException e) {
                Logger.logObject("初始化队列异常中断");
                e.printStackTrace();
                break;
            } finally {
                lock.unlock();
            }

        }

        // After a timeout or interrupt this holds only the channels that succeeded so far; the
        // copy is not changed by later callbacks.
        return new ArrayList<>(successIds);
    }

    public String describe() {
        lock.lock();
        StringBuilder sb = new StringBuilder();
        for (InitChannel c : initialized) {
            sb.append("ch=").append(c.getChannel());
            sb.append(";").append("inited=").append(c.isInited()).append(";");
        }
        lock.unlock();
        return sb.toString();

    }

}
