/*
 * Tracks ad video views by list position and starts or stops their playback as the visible range
 * changes. addAdView stores a soft reference to each view under its position. onPause, onResume,
 * stopAndPlay and releaseAdViews then walk the map. They only act on views that are still
 * reachable and whose getPosition() still equals their key, so a view rebound to another position
 * is not driven under its old key. stopAndPlay removes such moved entries, while releaseAdViews
 * releases the matching views and then empties the map.
 */
package com.veltanex.sdk.nativeads;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdLog;

public class AdViewManager
{

    /**
     * Keys are boxed positions; values are SoftReferences that every other method casts to
     * NativeAdVideoView. An entry whose reference has been cleared is skipped by every walk and is
     * only dropped by the clear in releaseAdViews.
     */
    private Map viewMap = new HashMap();

    /**
     * Registering a second view under the same position replaces the first, so each position holds
     * at most one reference. The map is recreated first if it has been set to null.
     */
    protected void addAdView(int i, SoftReference softreference)
    {
        if(viewMap == null){
            viewMap = new HashMap();
        }
        viewMap.put(Integer.valueOf(i), softreference);
    }

    /**
     * Yields 0 rather than failing when the map is null.
     */
    protected int getAdViewMapSize(){
        int size = 0;
        if(viewMap != null){
            size = viewMap.size();
        }
        return size;
    }

    /**
     * Stops each tracked view that is reachable, still reports its key as its position and is
     * currently playing, whether or not that key lies between startPosi and lastPosi.
     */
    public void onPause(int startPosi, int lastPosi)
    {
        AdLog.info("", "NativeAdManager onPause viewMap.keySet():" + viewMap.keySet());
        if(viewMap == null || viewMap.keySet().size() == 0){
            return;
        }else{
            Iterator iterator = viewMap.keySet().iterator();
            // The loop has no exit condition of its own; it ends only through the return once the
            // key iterator is exhausted.
            do
            {
                if(!iterator.hasNext())
                {
                    return;
                }
                int innerPosi = ((Integer)iterator.next()).intValue();
                // The getPosition() check skips a view that has since been bound to another
                // position, so one view registered under two keys is stopped only through the key
                // it now matches.
                if(viewMap.get(Integer.valueOf(innerPosi)) != null && ((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get() != null && ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPosition() == innerPosi && ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying())
                {
                    ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).stopVideoInner();
                }
            } while(true);
        }
    }

    /**
     * Calls loadVideoInner on views whose key lies in the inclusive range startPosi..lastPosi,
     * that are reachable, still at their key and not playing. For example, with range 3..5 and
     * keys 2, 4 and 7, only the view at 4 is loaded, and only if it is idle.
     */
    public void onResume(int startPosi, int lastPosi)
    {
        AdLog.info("", "NativeAdManager onResume viewMap.keySet():" + viewMap.keySet());
        if(viewMap == null || viewMap.keySet().size() == 0){
            return;
        }else{
            Iterator iterator = viewMap.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    return;
                }
                int innerPosi = ((Integer)iterator.next()).intValue();
                if(viewMap.get(Integer.valueOf(innerPosi)) != null && ((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get() != null && ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPosition() == innerPosi && innerPosi >= startPosi && innerPosi <= lastPosi && !((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying())
                {
                    ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).loadVideoInner();
                }
            } while(true);
        }
    }


    /**
     * Calls release on every reachable view still at its key, then clears the whole map, including
     * cleared references and views that moved to another position.
     */
    public void releaseAdViews()
    {
        if(viewMap == null || viewMap.keySet().size() == 0){
            return;
        }else{
            Iterator iterator = viewMap.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    // Clearing waits until iteration has finished, because emptying the HashMap
                    // while its key-set iterator is still in use would make the next iterator call
                    // throw.
                    if(viewMap != null && viewMap.keySet().size() > 0){
                        viewMap.clear();
                    }
                    break;
                }
                int innerPosi = ((Integer)iterator.next()).intValue();
                if(viewMap.get(Integer.valueOf(innerPosi)) != null && ((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get() != null && ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPosition() == innerPosi)
                {
                    ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).release();
                }
            } while(true);
        }
    }

    /**
     * Matches playback to the inclusive range startPosi..lastPosi. With range 2..4, an idle view
     * at key 3 is loaded, a playing view at key 6 is stopped, and key 5, whose view now reports 8,
     * is removed from the map.
     */
    public void stopAndPlay(int startPosi, int lastPosi)
    {
        if(viewMap == null || viewMap.keySet().size() == 0){
            return;
        }else{
            AdLog.info("", "NativeAdManager stopAndPlay 111 ======= viewMap.keySet():" + viewMap.keySet() + " start:" + startPosi + " end:" + lastPosi);
            // Keys whose view has moved are gathered here and removed only after the walk, since
            // removing from the HashMap mid-iteration would break the key-set iterator.
            List expiredList = new ArrayList();
            Iterator iterator = viewMap.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    if(expiredList.size() == 0){
                        break;
                    }
                    int j = 0;
                    do
                    {
                        if(j >= expiredList.size())
                        {
                            break;
                        }
                        viewMap.remove(expiredList.get(j));
                        j++;
                    } while(true);
                    break;
                }
                int innerPosi = ((Integer)iterator.next()).intValue();
                // An entry whose soft reference has been cleared is neither driven nor added to
                // expiredList, so it stays in the map.
                if(viewMap.get(Integer.valueOf(innerPosi)) != null && ((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get() != null)
                {
                    int recPosi = ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPosition();
                    AdLog.info("", "NativeAdManager stopAndPlay 222 viewMap keyposi:" + innerPosi + " innerpos:" + recPosi +" isplaying:" + ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying());
                    if(recPosi == innerPosi)
                    {
                        if(innerPosi >= startPosi && innerPosi <= lastPosi){
                            AdLog.info("", "NativeAdManager stopAndPlay 222 before stopVideoInnerviewMap keyposi:" + innerPosi + " innerpos:" + recPosi +" isplaying:" + ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying());
                            if(!((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying()){
                                ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).loadVideoInner();
                            }
                        }else{
                            AdLog.info("", "NativeAdManager stopAndPlay 222 before stopVideoInnerviewMap keyposi:" + innerPosi + " innerpos:" + recPosi +" isplaying:" + ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying());
                            if(((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).getPlaying()){
                                ((NativeAdVideoView)((SoftReference)viewMap.get(Integer.valueOf(innerPosi))).get()).stopVideoInner();
                            }
                        }
                    }else{
                        // the view now shows another position, so this entry is dropped after the loop
                        expiredList.add(Integer.valueOf(innerPosi));
                    }
                }
            } while(true);
        }
        AdLog.info("", "NativeAdManager stopAndPlay 333 ----------- viewMap.keySet():" + viewMap.keySet());
    }

}
