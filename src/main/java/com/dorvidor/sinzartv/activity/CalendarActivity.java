/*
 * Shows a day-by-day list on top of the wide-item tab screen. It puts a "day" filter row of seven
 * entries, today back to six days ago, at the front of the filters. It points the request at a
 * by-day endpoint, and on open it resets today's stored counter and records the open time. A new
 * intent restarts paging from page 1 and reloads, and finish adds a fade transition.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.FilterData;
import com.dorvidor.sinzartv.bean.FilterDataParent;
import com.dorvidor.sinzartv.utils.DateTimeUtils;
import com.dorvidor.sinzartv.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends BaseWideItemTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key embeds today's date string, so only today's counter is reset to 0; the open time
        // is stored as epoch seconds cast to int.
        String todayStr = DateTimeUtils.Companion.getTodayStr();
        String key = String.format("today_news_count_%s", todayStr);
        SPUtils.saveInt(this, "app_config", key, 0);
        SPUtils.saveInt(this, "app_config", "news_time", (int) (System.currentTimeMillis() / 1000));
    }

    @Override
    protected void initFilterData(List<FilterDataParent> filterData) {
        FilterDataParent parent = new FilterDataParent();
        parent.setViewType(1);
        parent.setKey("day");
        List<FilterData> data = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        // The first pass adds 0 days and each later pass subtracts one, so the calendar walks from
        // today back to six days ago. The id is the day offset, 0 to -6; for example, i = 2 gives
        // id -2, the calendar two days back, and a name of its weekday label, a newline and its
        // MM-dd date.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, i == 0 ? 0 : -1);
            FilterData filterData1 = new FilterData();
            filterData1.id = i * -1;
            filterData1.name = getDayName(filterData1.id, calendar.get(Calendar.DAY_OF_WEEK)) + "\n" + sdf.format(calendar.getTime());
            data.add(filterData1);
        }
        parent.setData(data);
        // Inserting at index 0 puts the day row before the supplied filters before the parent
        // processes the list.
        filterData.add(0, parent);
        super.initFilterData(filterData);
    }

    @Override
    protected void sendRequest() {
        // baseUrl must be set before super.sendRequest so that the parent request uses the by-day
        // endpoint.
        baseUrl = "/tvapi/rankController/getMovieByDay";
        super.sendRequest();
    }

    /**
     * Offsets 0 and -1 get "today" and "yesterday" labels. Other days are named by
     * Calendar.DAY_OF_WEEK, from 1 = Sunday to 7 = Saturday, in Uyghur when isUg is set and in
     * Chinese otherwise; any other value gives an empty string.
     */
    private String getDayName(int index, int dayOfWeek) {
        if (index == 0) {
            return LangManager.getInstance().isUg() ? "بۈگۈن" : "今天";
        }
        if (index == -1) {
            return LangManager.getInstance().isUg() ? "تۈنۈگۈن" : "昨天";
        }
        switch (dayOfWeek) {
            case 1:
                return LangManager.getInstance().isUg() ? "يەكشەنبە" : "星期天";
            case 2:
                return LangManager.getInstance().isUg() ? "دۈشەنبە" : "星期一";
            case 3:
                return LangManager.getInstance().isUg() ? "سەيشەنبە" : "星期二";
            case 4:
                return LangManager.getInstance().isUg() ? "چارشەنبە" : "星期三";
            case 5:
                return LangManager.getInstance().isUg() ? "پەيشەنبە" : "星期四";
            case 6:
                return LangManager.getInstance().isUg() ? "جۈمە" : "星期五";
            case 7:
                return LangManager.getInstance().isUg() ? "شەنبە" : "星期六";
        }
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The load-more flag and page are reset before resending, so the new intent loads from the
        // first page.
        isEmptyLoadMore = false;
        page = 1;
        sendRequest();
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is set right after super.finish so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
}
