/*
 * Parses a small two-province city file with Gson, converts it with level into the view's nested
 * list models, and walks the switch view down three levels. Each pick hands one level to setData,
 * lays out the RecyclerView at a fixed size so rows exist, and clicks the row with the wanted
 * name; the selected-city callback collects each picked model, whose children feed the next pick.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.location.JKLocationChineseToCharUtils;
import com.ixrovo.support.ui.widget.location.JKLocationCityListTypeToken;
import com.ixrovo.support.ui.widget.location.JKLocationSwitchView;
import com.ixrovo.support.ui.widget.location.model.JKLocationCityFileModel;
import com.ixrovo.support.ui.widget.location.model.JKLocationProvinceListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The location list, fed from a city file, picks a province, then its city, then its district. */
@RunWith(RobolectricTestRunner.class)
public class LocationListTest {
    private static final String CITY_FILE = "[{\"code\":\"110000\",\"name\":\"北京市\",\"children\":[{\"code\":\"110100\",\"name\":\"市辖区\","
            + "\"children\":[{\"code\":\"110101\",\"name\":\"东城区\"}]}]},{\"code\":\"440000\",\"name\":\"广东省\",\"children\":["
            + "{\"code\":\"440100\",\"name\":\"广州市\",\"children\":[{\"code\":\"440106\",\"name\":\"天河区\"},{\"code\":\"440104\",\"name\":\"越秀区\"}]}]}]";

    /**
     * Recursive: each model keeps its file code and name, gets its own converted children, the
     * pinyin initial of its first character, and as parent the enclosing entry's name, or its own
     * name at the top level. So the district under the city gets that city's name as parent.
     */
    private static List<JKLocationProvinceListModel> level(List<JKLocationCityFileModel> list, String parent) throws Exception {
        // A null child list yields null, not an empty list, for that model's children.
        if (list == null) return null;
        List<JKLocationProvinceListModel> out = new ArrayList<>();
        for (JKLocationCityFileModel m : list) {
            out.add(new JKLocationProvinceListModel(m.getCode(), parent == null ? m.getName() : parent, m.getName(),
                    level(m.children, m.getName()), JKLocationChineseToCharUtils.INSTANCE.getPinyinInitial(m.getName().substring(0, 1)), false));
        }
        return out;
    }

    private static String pick(JKLocationSwitchView view, List<JKLocationProvinceListModel> data, String name) {
        view.setData(data);
        RecyclerView rv = view.recyclerView;
        // Without an exact measure and layout the RecyclerView creates no rows, and the child scan
        // below would find nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only laid-out rows are children; that covers every entry here because no level has more
        // than two.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.ll_root).performClick();
                return name;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void picksProvinceCityArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JKLocationCityFileModel> file = new Gson().fromJson(CITY_FILE, new JKLocationCityListTypeToken().getType());
        List<JKLocationProvinceListModel> provinces = level(file, null);
        JKLocationSwitchView view = new JKLocationSwitchView(activity, null, 0);
        activity.setContentView(view);
        List<JKLocationProvinceListModel> picked = new ArrayList<>();
        view.setCitySelectedCallback((index, city) -> {
            picked.add((JKLocationProvinceListModel) city);
            return kotlin.Unit.INSTANCE;
        });

        pick(view, provinces, "广东省");
        pick(view, picked.get(0).getChildren(), "广州市");
        pick(view, picked.get(1).getChildren(), "越秀区");
        // Codes come straight from the file, one per level, in pick order.
        assertEquals("440000", picked.get(0).getCode());
        assertEquals("440100", picked.get(1).getCode());
        assertEquals("440104", picked.get(2).getCode());
        assertEquals("广州市", picked.get(2).getParent());
        // The alphabet field holds the pinyin initial of the name's first character, as computed
        // by level.
        assertEquals("Y", picked.get(2).getAlphabet());
    }
}
