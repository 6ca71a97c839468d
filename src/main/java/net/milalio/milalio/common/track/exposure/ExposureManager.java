/*
 * Gathers item exposures per page, reports each item at most once per two minutes, and hands the
 * gathered batches to a scheduler for upload. onExposure posts its work to the scheduler. There it
 * filters items by the last time each page-and-item key was exposed, builds one ExposureData per
 * call and appends it to the list for the source's mapKey. start begins a two-minute repeating
 * flush that passes the pending map to uploadPending and drops timestamps older than two minutes.
 */
package net.milalio.milalio.common.track.exposure;

import android.util.SparseIntArray;

import com.heaven7.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * the manager which manager the exposure event .
 */
 public class ExposureManager{

    /**
     * Finds a "/digits:digits" part in a tab action. When found, everything from the last ":" on
     * is cut off, so "home/3:1" gives tab page "home/3".
     */
    private static final Pattern EXPOSE_PATTERN = Pattern.compile( "/(\\d)+(:)(\\d)+");

    /**
     * the last exposure time in seconds, keyed by the hash of page and item.
     */
    private final SparseIntArray lastExposeTimes;
    /**
     * the pending super exposure data which need currently will be upload.
     */
    private final Map<String, List<ExposureData>> pendingExposures;
    /** the scheduler */
    private final ExposureScheduler scheduler ;


    /**
     * Makes the article key stored with each exposed item. It is fixed to ExposureFormatterImpl in
     * the constructor.
     */
    private ExposureKeyFormatter formatter;

    public ExposureManager(ExposureScheduler scheduler) {
        this.scheduler = scheduler;
        this.lastExposeTimes = new SparseIntArray();
        this.pendingExposures = Collections.synchronizedMap(new HashMap<String, List<ExposureData>>());
        this.formatter = new ExposureFormatterImpl();
    }

    public void start() {
        // The first flush comes after 120000 ms, and later flushes come every 120000 ms.
        scheduler.scheduleRepeating(1000 * 60 * 2, 1000 * 60 * 2, new Runnable() {
            @Override
            public void run() {
                flushExposures();
            }
        });
    }

    /**
     * upload expose datas and remove time out.
     */
    private void flushExposures() {
        // The pending map is passed to uploadPending as it is. Any clearing of sent batches is
        // left to the scheduler.
        if (pendingExposures != null && pendingExposures.size() > 0) {
            Logger.i("Track_ExposureM", "travelExposure", "expose --> size = " + pendingExposures.size());
            //upload exposure data
            scheduler.uploadPending(pendingExposures);
        }

        //check if some value of lastExposeTimes time out .
        final SparseIntArray lastExposeTimes = this.lastExposeTimes;
        if (lastExposeTimes != null && lastExposeTimes.size() > 0) {
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0, size = lastExposeTimes.size(); i < size; i++) {
                // The current time is in seconds, so stored times must be in seconds too. An entry
                // older than 120 s is removed, and i and size are stepped back because removeAt
                // moves the next entry into slot i.
                if (now - lastExposeTimes.valueAt(i) > 2 * 60) {//time out
                    Logger.i("Track_ExposureM", "travelExposure", "time out will be removed , index = " + i);
                    lastExposeTimes.removeAt(i);
                    i--;
                    size--;
                }
            }
        }
    }

    /**
     * The time argument is compared against stored times in seconds. startPos is the adapter
     * position of the first element of exposeItems, used for each item's position in its article
     * key.
     */
    public void onExposure(final String tabAction, final String exposureType, final int time, final List<?> exposeItems, final int startPos
            , final ExposureSource source) {
        Logger.i("Track_ExposureM", "onExposure", "tabAction = " + tabAction +
                ", exposureType = " + exposureType);

        scheduler.post(new Runnable() {
            @Override
            public void run() {
                //filter duration time and assemble results
                final SparseIntArray lastExposeTimes = ExposureManager.this.lastExposeTimes;
                final String sourceName = source.mapKey;
                final ExposureData superExposureData = new ExposureData();

                final String tabPage;
                if(  EXPOSE_PATTERN.matcher(tabAction).find()){//eg. ":1"
                   tabPage = tabAction.substring(0, tabAction.lastIndexOf(":"));
                }else {
                    tabPage = tabAction;
                }
                Logger.d("Track_ExposureM", "onExposure_asyncPost", "tabPage = " + tabPage);

                final ExposureKeyFormatter formatter = ExposureManager.this.formatter;
                for (int i = 0, size = exposeItems.size(); i < size; i++) {
                    final Object data = exposeItems.get(i);
                    // A single element that is not an ExposureItem stops the whole call.
                    // Timestamps already set earlier in this call stay set, but nothing from it is
                    // added to pendingExposures.
                    if(!(data instanceof ExposureItem)){
                        Logger.e("Track_ExposureM", "onExposure_asyncPost", "the data must implements IExposureItem.");
                        return;
                    }
                    final ExposureItem ei = (ExposureItem) data;
                    if(ei.shouldIgnoreCount()){
                        continue;
                    }
                    // The position goes only into the article string. It is not part of the dedup
                    // key, so the same item at another position still counts as already exposed.
                    final int position = startPos + i;
                    //check time out
                    //key = hash of tabPage + count name + id
                    final int key = hashKey(tabPage, ei);
                    int lastTime = lastExposeTimes.get(key);
                    // SparseIntArray.get returns 0 for a missing key, so 0 means never seen. With
                    // a last time of 1000, a time of 1100 is skipped (100 s), while 1121 is
                    // counted again (121 s).
                    if (lastTime == 0 || time - lastTime > 2*60) {
                        // 两分钟曝光一次
                        lastExposeTimes.put(key, time);
                        // The timestamp is updated before formatting, so an item whose article is
                        // null is still held back for the next two minutes.
                        final String article = formatter.formatExposureKey(exposureType, position, ei);
                        if (article == null) {
                            Logger.w("Track_ExposureM", "onExposure_asyncPost", "article = null, pos = " + position);
                            continue;
                        }
                        // Each surviving item carries its own article key and this call's time.
                        superExposureData.addItem(new ExposureData.ExposureItemData(article, time));
                    } else {
                        Logger.d("Track_ExposureM", "onExposure_asyncPost", "time not reach 2min, pos = " + position);
                    }
                }

                //pending it in memory
                if (superExposureData.hasItems()) {
                    // The batch is stored only when at least one item survived. It is listed under
                    // source.mapKey, while its page is the full tabAction, not the trimmed
                    // tabPage.
                    superExposureData.groupUuid = source.groupUuid;
                    superExposureData.pvUuid = source.pvUuid;
                    superExposureData.page = tabAction;
                    List<ExposureData> pes = pendingExposures.get(sourceName);
                    if (pes == null) {
                        pes = new ArrayList<>();
                        pendingExposures.put(sourceName, pes);
                    }
                    pes.add(superExposureData);
                    Logger.i("Track_ExposureM", "onExposure_asyncPost", "a exposure data was save to memory, size = "
                            + superExposureData.items.size() + " ," +superExposureData.toString());
                }
            }
        });
    }

    /**
     * The key joins tab page, count name and id before hashing. Two different items whose strings
     * hash alike would share one timestamp.
     */
    private static int hashKey(String tabPage, ExposureItem ei){
       return (tabPage + ei.getExposureCountName() + ei.getExposureId()).hashCode();
    }

    /**
     * Describes where an exposure came from. mapKey groups batches in the pending map, while
     * groupUuid and pvUuid are copied onto every batch made for it.
     */
    public static class ExposureSource{
          String sourceName;
          String mapKey;
          String groupUuid;
          String pvUuid;

        public ExposureSource(String sourceName, String mapKey, String groupUuid, String pvUuid) {
            this.sourceName = sourceName;
            this.mapKey = mapKey;
            this.groupUuid = groupUuid;
            this.pvUuid = pvUuid;
        }
    }


    /**
     * the interface which will schedule upload post. and delay.
     */
    public interface ExposureScheduler{

        void scheduleRepeating(long delay, long repeat, Runnable r);

        void post(Runnable r);

        void uploadPending(final Map<String, List<ExposureData>> pendingExposures);
    }

}
