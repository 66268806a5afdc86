/*
 * Loads the region tree from a raw JSON resource with Gson and caches it in a static field for the
 * life of the process. Province and City mirror the JSON shape, so their field names must match
 * its keys.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.Context;

import cn.ralvefen.cranemachine.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region tree (province → city → district) shipped as res/raw/address_region.json for
 * the address picker.
 */
public class AddressParser {

    /**
     * A shared cache; every successful call returns this same list instance.
     */
    private static List<Province> sProvinces;

    public static class Province {
        public String name;
        public List<City> city;
    }

    public static class City {
        public String name;
        /**
         * Districts of the city.
         */
        public List<String> area;
    }

    /**
     * Parsed once and kept; an unreadable file gives an empty list (and is tried again next time).
     */
    public static synchronized List<Province> getProvinces(Context context) {
        // Because the method is synchronized, concurrent first callers parse the file only once.
        if (sProvinces == null) {
            List<Province> list = null;
            InputStream in = null;
            try {
                in = context.getResources().openRawResource(R.raw.address_region);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // All bytes are collected before decoding, so a multi-byte character split across
                // two 4096-byte reads stays intact.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                list = new Gson().fromJson(out.toString("UTF-8"), new TypeToken<List<Province>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Gson returns null for an empty file, which is treated the same way as a failure.
            if (list == null) {
                return new ArrayList<>();
            }
            sProvinces = list;
        }
        return sProvinces;
    }
}
