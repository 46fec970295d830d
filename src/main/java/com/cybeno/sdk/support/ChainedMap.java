/*
 * A LinkedHashMap whose chain method returns the map for fluent building, and whose output keeps
 * insertion order. jsonfy writes the entries as one JSON object with keys converted by
 * String.valueOf. string formats each entry with a template and joins the results with a
 * separator.
 */
package com.cybeno.sdk.support;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 支持链式调用的有序Map
 *
 * @param <K> {@code key}键
 * @param <V> {@code  value}值
 */
public class ChainedMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Calls put and returns this, so calls can be strung together, e.g. new ChainedMap<String,
     * Integer>().chain("a", 1).chain("b", 2).
     */
    public ChainedMap<K, V> chain(K key, V value) {
        this.put(key, value);
        return this;
    }

    /**
     * 转换为JSON对象字符串
     *
     * @return json字符串
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String jsonfy() {
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            for (Map.Entry<K, V> entry : this.entrySet()) {
                if (entry.getKey() != null && entry.getKey() != null) {
                    stringer.key(String.valueOf(entry.getKey()))
                            .value(entry.getValue());
                }
            }
            stringer.endObject();
        } catch (JSONException e) {
            // A JSONException is only printed; the method still returns whatever text the stringer
            // holds.
            e.printStackTrace();
        }
        return stringer.toString();
    }

    /**
     * Returns def both when the key is absent and when it maps to null, e.g. opt("k", 0) on
     * {k=null} gives 0.
     */
    public V opt(K key, V def) {
        V r = this.get(key);
        if (r != null) {
            return r;
        }
        return def;
    }

    /**
     * 自定义字符串输出键值对
     *
     * @param ctl 第一个是键值格式模板（默认{@code '%s'='%s'}），第二个是分隔串（默认{@code ", "}）
     * @return 拼接后的字符串
     */
    @SuppressWarnings("unused")
    public String string(String... ctl) {
        StringBuilder b = new StringBuilder();
        // A missing or empty first argument falls back to the default template. The separator
        // defaults only when absent, so an empty second argument joins entries with nothing.
        final String format = ctl.length >= 1 && !TextUtils.isEmpty(ctl[0]) ? ctl[0] : "'%s'='%s'";
        final String separator = ctl.length >= 2 ? ctl[1] : ", ";
        for (Map.Entry<K, V> entry : this.entrySet()) {
            // The key and value fill the template in that order. For example, {a=1, b=2} with the
            // defaults gives 'a'='1', 'b'='2'.
            String r = String.format(format, entry.getKey(), entry.getValue());
            if (b.length() != 0) {
                b.append(separator).append(r);
            } else {
                b.append(r);
            }
        }
        return b.toString();
    }
}
