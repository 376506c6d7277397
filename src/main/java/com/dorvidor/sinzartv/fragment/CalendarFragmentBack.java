/*
 * Builds a ranking list screen whose first filter row lists today and the six days before it, and
 * points the inherited request at a by-day endpoint. initFilterData puts that day row first before
 * the base class handles the filters. sendRequest sets baseUrl just before the base request runs.
 * onNewParams restarts from page one, and opening the view resets stored news counters in shared
 * preferences.
 */
package com.dorvidor.sinzartv.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.bean.FilterData;
import com.dorvidor.sinzartv.bean.FilterDataParent;
import com.dorvidor.sinzartv.utils.DateTimeUtils;
import com.dorvidor.sinzartv.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 更新
 */
public class CalendarFragmentBack extends BaseWideItemTabFragment {
	
	public static CalendarFragmentBack newInstance() {
		return new CalendarFragmentBack();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so this screen's value of the inherited needFirstChildFocus
		// flag replaces the one the base class set.
		needFirstChildFocus = false;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Zeroes the count stored under a key that contains today's date string, then saves the
		// current time as whole seconds since the epoch.
		SPUtils.saveInt(requireContext(), "app_config", String.format("today_news_count_%s", DateTimeUtils.Companion.getTodayStr()), 0);
		SPUtils.saveInt(requireContext(), "app_config", "news_time", (int) (System.currentTimeMillis() / 1000));
	}
	
	@Override
	protected void initFilterData(List<FilterDataParent> filterDataParents) {
		FilterDataParent dayFilterData = new FilterDataParent();
		dayFilterData.setViewType(1);
		dayFilterData.setKey("day");
		List<FilterData> dayList = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 7; i++) {
			// Offset is 0 on the first pass and one day back on each later pass, so pass i lands i
			// days before today.
			calendar.add(Calendar.DATE, i == 0 ? 0 : -1);
			FilterData filterData = new FilterData();
			// Ids run 0, -1, ... -6; getDayName turns 0 and -1 into today and yesterday and the
			// rest into weekday names.
			filterData.id = i * -1;
			// The label is the day name, a line break, then month-day; for example, pass 2 gives a
			// weekday name above the date two days ago.
			filterData.name = getDayName(filterData.id, calendar.get(Calendar.DAY_OF_WEEK)) + "\n" + sdf.format(calendar.getTime());
			dayList.add(filterData);
		}
		dayFilterData.setData(dayList);
		// Inserted at index 0 so the day row comes before any rows already in the list when the
		// base class handles them.
		filterDataParents.add(0, dayFilterData);
		super.initFilterData(filterDataParents);
	}
	
	@Override
	protected void sendRequest() {
		baseUrl = "/tvapi/rankController/getMovieByDay";
		super.sendRequest();
	}
	
	private String getDayName(int day, int weekThDay) {
		if (day == 0) {
			return LangManager.getInstance().isUg() ? "بۈگۈن" : "今天";
		}
		if (day == -1) {
			return LangManager.getInstance().isUg() ? "تۈنۈگۈن" : "昨天";
		}
		switch (weekThDay) {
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
		// Reached only for a day-of-week outside Calendar's range of 1 (Sunday) to 7 (Saturday).
		return "";
	}
	
	@Override
	public void onNewParams(Bundle args) {
		// Resets paging so the request fetches page one again instead of appending more results.
		isEmptyLoadMore = false;
		page = 1;
		sendRequest();
	}
	
}
