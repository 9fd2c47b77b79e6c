/*
 * Walks a set of root views and feeds each accepted window's content to a view traversal tied to
 * an interpreter. The scan first counts roots whose path from s.b is "/MainWindow". When more than
 * one is found, the per-root filter also demands visibility, a non-zero size and a path other than
 * "/MainWindow". Roots on "/CustomWindow" are skipped, and the first child of each wrapped root is
 * handed to a new b.i object whose a() is then called. Two further helpers climb the parent chain
 * to tell whether a view sits in a vertically or horizontally scrollable container, partly through
 * reflective members of a.
 */
package com.growingio.android.sdk.c;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.growingio.android.sdk.circle.bt;
import com.growingio.android.sdk.collection.HViewGroup;
import com.growingio.android.sdk.collection.s;

import java.lang.reflect.InvocationTargetException;

public class n {

    /**
     * Each caller fetches s.c() anew instead of caching it.
     */
    static s a() {
        return s.c();
    }


    /**
     *
     * @param v view to check
     * @param wp: window path
     * @param ScanAllWindow  when true, the view must also be visible, have a size and not be in /MainWindow
     */
    public static boolean a(View v, String wp, boolean ScanAllWindow) {
        // A view whose hashCode equals a().b() is accepted before any other test, even if it is
        // not a ViewGroup.
        if (v.hashCode() == a().b()) return true;
        if (v instanceof bt) return false;
        if (!(v instanceof ViewGroup)) return false;
        // Only GONE windows fail here; a window that is INVISIBLE passes this part of the test.
        if (ScanAllWindow && (v.getWindowVisibility() == View.GONE ||
                v.getVisibility() != View.VISIBLE ||
                TextUtils.equals(wp,"/MainWindow") ||
                v.getWidth() == 0 || v.getHeight() == 0)) {
            return false;
        }
        return true;
    }

    /**
     * counts the views whose window path is /MainWindow
     *
     * @param viewsInGlobal
     * @return
     */
    public static int a(View[] viewsInGlobal) {
        int count = 0;
        s c = a();
        for (final View view : viewsInGlobal) {
            String wp = c.b(view);
            // c.b(view) must not return null, or equals throws.
            count += wp.equals("/MainWindow") ? 1 : 0;
        }

        return count;
    }

    public static void a(View[] viewsInGlobal,
                         com.growingio.android.sdk.b.l interpreter) {
        int mainWindowCount = a(viewsInGlobal);
        // With two "/MainWindow" roots, strict mode rejects both of them, since the filter refuses
        // that path when ScanAllWindow is true.
        boolean multiWindow = mainWindowCount > 1;

        s c = a();

        try {
            for (final View view : viewsInGlobal) {
                String wp = c.b(view);
                boolean in_scannable = a(view, wp, multiWindow);
                if (!in_scannable) continue;
                if (TextUtils.equals(wp,"/CustomWindow")) continue; // /CustomWindow 被过滤

                // Roots for which o.a yields null are skipped.
                HViewGroup hview = o.a(view);
                if (hview == null) continue;

                View rootView = hview.getChildAt(0);

                a(rootView, wp, interpreter);
            }
        } catch (OutOfMemoryError e) {
            // out of memory: stop scanning
        }
    }

    public static void a(final View view,
                         final String wp,
                         final com.growingio.android.sdk.b.l il) {
            if (view == null) return;

            int[] coo = new int[2];
            view.getLocationOnScreen(coo);
            // A view located exactly at screen position (0,0) is flagged as hidden.
            boolean hided = (coo[0] == 0 && coo[1] == 0);

            // Passes 2 for a pressed view, otherwise 0.
            int ps = view.isPressed() ? 2 : 0 ;
            new com.growingio.android.sdk.b.i(view, 0, -1,
                    ps, com.growingio.android.sdk.b.i.a(view), hided, false,
                    false, wp, wp, wp, il).a();

    }

    /**
     * check whether view is in a vertically scrollable parent (include:
     *  AbsListView / RecyclerView / the class held in a.h)
     *
     * @param view
     * @return
     */
    public static boolean a(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            // Any AbsListView ancestor counts without checking whether it can actually scroll.
            if (parent instanceof AbsListView) { //ListView/GridView and their subclasses
                return true;
            }
            // RecyclerView ancestors are tested only when a.a is true; one without a layout
            // manager does not count.
            if ((a.a) && (parent instanceof RecyclerView)) {
                RecyclerView recyclerView = (RecyclerView) parent;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager.canScrollVertically()) {
                    return true;
                }
            }
            if ((a.d) && (parent.getClass().equals(a.h))) {
                try {
                    final Object adapter = a.j.invoke(parent);
                    // A null result from a.k fails unboxing, and that NullPointerException is
                    // caught like the reflection errors; the walk then moves to the next parent.
                    boolean canScroll = (Boolean) a.k.invoke(adapter);
                    if (canScroll) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * check whether view is in a horizontally scrollable parent (include:
     * RecyclerView / parents accepted by a.a / the class held in a.h)
     *
     * @param view
     * @return
     */
    public static boolean b(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            // Unlike the vertical check there is no AbsListView case; a.a(parent) decides instead.
            if ((a.a) && (parent instanceof RecyclerView)) {
                RecyclerView recyclerView = (RecyclerView) parent;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                    return true;
                }
            }
            if (a.a(parent)) {
                return true;
            }
            if ((a.d) && (parent.getClass().equals(a.h))) {
                try {
                    final Object adapter = a.j.invoke(parent);
                    // Uses a.l where the vertical check uses a.k, on the same object returned by
                    // a.j.
                    boolean canScroll = (Boolean) a.l.invoke(adapter);
                    if (canScroll) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            parent = parent.getParent();
        }
        return false;
    }

}
