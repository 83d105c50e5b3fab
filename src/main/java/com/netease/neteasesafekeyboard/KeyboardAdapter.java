/*
 * Adapter over a list of string maps for a keyboard grid, holding the context it was built with.
 * Each of its four BaseAdapter methods puts its arguments and two fixed numbers into an array for
 * Utils.rL, then casts the result to the type BaseAdapter expects.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.sdkwrapper.Utils;

import java.util.ArrayList;
import java.util.Map;

public final class KeyboardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, String>> items;

    public KeyboardAdapter(Context context, ArrayList<Map<String, String>> data) {
        this.context = context;
        this.items = data;
    }

    public final int getCount() {
        // A null result throws NullPointerException at unboxing, and a non-Integer result throws
        // ClassCastException; getItemId behaves the same way with Long.
        return (Integer) Utils.rL(new Object[]{this, 82, 1586340580367L});
    }

    public final Object getItem(int position) {
        return Utils.rL(new Object[]{this, position, 83, 1586340580368L});
    }

    public final long getItemId(int position) {
        return (Long) Utils.rL(new Object[]{this, position, 84, 1586340580369L});
    }

    public final View getView(int position, View view, ViewGroup parent) {
        return (View) Utils.rL(new Object[]{this, position, view, parent, 85, 1586340580370L});
    }

    /**
     * Inner, not static, so each holder also keeps a reference to the adapter that created it.
     */
    public final class ViewHolder {
        public TextView textView;
        public RelativeLayout layout;

    }
}
