/*
 * onCreate builds three list columns, each filled from an ArrayAdapter of plain names. The state
 * they share is mProvinces, mProvince and mCity. A province tap sets mProvince and fills the city
 * column. A city tap sets mCity and fills the district column. select() reads both of them, so
 * each column is usable only after the one to its left, since it stays empty until then.
 * updateView may run before the dialog is created: it then only stores the list, and onCreate
 * shows it through fillProvinces.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.utils.AddressParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: three columns, province → city → district. Tapping a district (or a city that has
 * none) reports the three names and closes the dialog.
 */
public class DialogSelectAddress extends AlertDialog {

    public interface SelectAddressListener {
        void selectAddress(String pro, String city, String district);
    }

    private SelectAddressListener mListener;
    /**
     * Never null: it starts empty, and updateView turns a null argument into an empty list, so the
     * loops and get(position) need no null check.
     */
    private List<AddressParser.Province> mProvinces = new ArrayList<>();
    /**
     * Set by the province and city taps, and reset by fillProvinces; select() dereferences both.
     */
    private AddressParser.Province mProvince;
    private AddressParser.City mCity;

    private ListView mLvProvince;
    private ListView mLvCity;
    private ListView mLvDistrict;
    private ArrayAdapter<String> mProvinceAdapter;
    private ArrayAdapter<String> mCityAdapter;
    private ArrayAdapter<String> mDistrictAdapter;

    public DialogSelectAddress(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setSelectAddressListener(SelectAddressListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_address);
        mLvProvince = (ListView) findViewById(R.id.lv_province);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        mLvDistrict = (ListView) findViewById(R.id.lv_district);
        ImageView close = (ImageView) findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mProvinceAdapter = new ArrayAdapter<>(getContext(), R.layout.item_select_address);
        mCityAdapter = new ArrayAdapter<>(getContext(), R.layout.item_select_address);
        mDistrictAdapter = new ArrayAdapter<>(getContext(), R.layout.item_select_address);
        mLvProvince.setAdapter(mProvinceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        mLvDistrict.setAdapter(mDistrictAdapter);
        // Only the province and city columns keep a checked row; a district tap closes the dialog,
        // so that column needs none.
        mLvProvince.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLvCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mLvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvince = mProvinces.get(position);
                // Clearing mCity and the district column stops a district of the previous province
                // from being shown or reported under the new one.
                mCity = null;
                mLvCity.clearChoices();
                mCityAdapter.clear();
                // A province with a null city list leaves the city column empty, so no city can be
                // tapped.
                if (mProvince.city != null) {
                    for (AddressParser.City city : mProvince.city) {
                        mCityAdapter.add(city.name);
                    }
                }
                mDistrictAdapter.clear();
            }
        });
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCity = mProvince.city.get(position);
                mDistrictAdapter.clear();
                // A city with a null or empty area list is reported at once with an empty
                // district, for example selectAddress(provinceName, cityName, "").
                if (mCity.area == null || mCity.area.isEmpty()) {
                    select("");
                    return;
                }
                // The district rows are added in the order of mCity.area, which the district tap
                // relies on to map a position back to a name.
                mDistrictAdapter.addAll(mCity.area);
            }
        });
        mLvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCity.area directly, because the district adapter was
                // filled from that same list.
                select(mCity.area.get(position));
            }
        });
        fillProvinces();
    }

    /**
     * Sets the province list; the choice starts again from the province column.
     */
    public void updateView(List<AddressParser.Province> provinces) {
        mProvinces = provinces != null ? provinces : new ArrayList<AddressParser.Province>();
        // mProvinceAdapter is null until onCreate runs; fillProvinces would fail before then.
        if (mProvinceAdapter != null) {
            fillProvinces();
        }
    }

    /**
     * Resets the choice, rebuilds the province column from mProvinces and empties the two other
     * columns.
     */
    private void fillProvinces() {
        mProvince = null;
        mCity = null;
        mLvProvince.clearChoices();
        mLvCity.clearChoices();
        mProvinceAdapter.clear();
        for (AddressParser.Province province : mProvinces) {
            mProvinceAdapter.add(province.name);
        }
        mCityAdapter.clear();
        mDistrictAdapter.clear();
    }

    /**
     * Reports the names and then dismisses, even when no listener is set.
     */
    private void select(String district) {
        if (mListener != null) {
            mListener.selectAddress(mProvince.name, mCity.name, district);
        }
        dismiss();
    }
}
