package com.dravevel.android.emergentpro.dao;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Travel-agency list rows: the same fields as a hotel's (name, type, address, contact and phone),
 * shown in the hotel row.
 */
public class AgencyAdapter extends HotelAdapter {

    public AgencyAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
        super(activity, data);
    }
}
