// Stand-in for com.lljjcoder.citypickerview.widget.CityPicker (lljjcoder CityPicker library): a dialog at the
// bottom of the screen with three lists, province, city and district, read from the classpath resource
// /standin/regions.json (cities follow the province, districts the city), between "取消" and "确定" in a title
// bar. "确定" calls onSelected(province, city, district, district id); "取消" or Back calls onCancel().
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a Dialog at the bottom of the screen with three ListViews side by side, for province, city
 * and district, where the library shows scrolling wheels. The lists are filled from a JSON array
 * that each show() reads again from a classpath resource. The three index fields hold the current
 * choice. Tapping a province resets city and district to 0, and tapping a city resets district.
 * Every tap rebuilds all three lists with the chosen row shaded. A city or district name from the
 * builder that is not found starts at index 0, as the province does.
 */
public class CityPicker {
    private final Builder builder;
    private OnCityItemClickListener listener;
    private JSONArray provinces;
    private int province, city, district;
    private ListView provinceList, cityList, districtList;

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String titleTextColor = "#000000";
        private String titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String title = "选择地区";
        private int backgroundPop = 0xa0000000;
        private String province = "";
        private String city = "";
        private String district = "";
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder titleBackgroundColor(String titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public Builder confirTextColor(String confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder cancelTextColor(String cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Colour behind the popup: its alpha dims the screen. */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        /** Initially selected province (by name; the first one when not found). */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Lists do not wrap around. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /** Height of the lists, in rows. */
        public Builder visibleItemsCount(int visibleItemsCount) {
            this.visibleItemsCount = visibleItemsCount;
            return this;
        }

        /** Row padding, in dp. */
        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        provinces = load();
        province = indexOf(provinces, builder.province);
        city = indexOf(cities(), builder.city);
        district = indexOf(areas(), builder.district);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor(builder.cancelTextColor));
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        bar.addView(cancel);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(Color.parseColor(builder.titleTextColor));
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor(builder.confirmTextColor));
        confirm.setBackgroundColor(Color.TRANSPARENT);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                JSONObject area = areas().optJSONObject(district);
                listener.onSelected(name(provinces, province), name(cities(), city), area.optString("name"),
                        area.optString("id"));
            }
        });
        bar.addView(confirm);

        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (builder.textSize * context.getResources().getDisplayMetrics().scaledDensity * 1.4f
                + 2 * builder.itemPadding * density);
        LinearLayout lists = new LinearLayout(context);
        provinceList = column(lists, 0);
        cityList = column(lists, 1);
        districtList = column(lists, 2);
        fill();

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(bar);
        panel.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * builder.visibleItemsCount));
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(Color.alpha(builder.backgroundPop) / 255f);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    private ListView column(LinearLayout parent, final int level) {
        ListView list = new ListView(builder.context);
        list.setOnItemClickListener((adapterView, view, position, id) -> {
            if (level == 0) {
                province = position;
                city = 0;
                district = 0;
            } else if (level == 1) {
                city = position;
                district = 0;
            } else {
                district = position;
            }
            fill();
        });
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    /** Shows the three lists for the current choice, the chosen row of each marked. */
    private void fill() {
        fillColumn(provinceList, provinces, province);
        fillColumn(cityList, cities(), city);
        fillColumn(districtList, areas(), district);
    }

    private void fillColumn(ListView list, JSONArray items, final int selected) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(name(items, i));
        }
        final int padding = (int) (builder.itemPadding * builder.context.getResources().getDisplayMetrics().density);
        list.setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setTextSize(builder.textSize);
                text.setTextColor(builder.textColor);
                text.setPadding(padding, padding, padding, padding);
                text.setBackgroundColor(position == selected ? 0xffe0e0e0 : Color.TRANSPARENT);
                return text;
            }
        });
        list.setSelection(Math.max(0, selected - builder.visibleItemsCount / 2));
    }

    private JSONArray cities() {
        return provinces.optJSONObject(province).optJSONArray("cities");
    }

    private JSONArray areas() {
        return cities().optJSONObject(city).optJSONArray("areas");
    }

    private static String name(JSONArray items, int index) {
        return items.optJSONObject(index).optString("name");
    }

    private static int indexOf(JSONArray items, String name) {
        for (int i = 0; i < items.length(); i++) {
            if (name(items, i).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static JSONArray load() {
        try (InputStream in = CityPicker.class.getResourceAsStream("/standin/regions.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read /standin/regions.json", e);
        }
    }
}
