/*
 * Replacement for CityPickerView's CityPicker (served by no registry): a dialog with the province,
 * city and district to choose, filled with the builder's defaults; 确定 reports them (and an empty
 * postcode) to the listener. The wheel settings (cyclic, visible items, item padding) have no
 * wheels to apply to here.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean onlyShowProvinceAndCity;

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

        /**
         * The title and button colours are ignored here, while the library's dialog applies them
         * to its title bar and buttons.
         */
        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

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

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder builder;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout fields = new LinearLayout(builder.context);
        fields.setOrientation(LinearLayout.VERTICAL);
        // Each field takes free text, so any string can come back. The library's wheels offer only
        // entries from its bundled list.
        final EditText province = field(fields, builder.province);
        final EditText city = field(fields, builder.city);
        final EditText district = field(fields, builder.district);
        district.setVisibility(builder.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        new AlertDialog.Builder(builder.context)
                .setView(fields)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(province.getText().toString(), city.getText().toString(),
                                    district.getText().toString(), "");
                        }
                    }
                })
                .show();
    }

    private EditText field(LinearLayout parent, String text) {
        EditText field = new EditText(builder.context);
        field.setText(text);
        field.setTextSize(builder.textSize);
        field.setTextColor(builder.textColor);
        parent.addView(field);
        return field;
    }
}
