package com.alrirex.view.addressselector;

import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

/**
 * Interface definition for a callback to be invoked when an address is selected.
 */
public interface OnAddressSelectedListener {
    /**
     * Called when an address has been selected.
     * @param province Province model
     * @param city City model
     * @param district District model
     * @param street Street model
     */
    void onAddressSelected(Province province, City city, District district, Street street);
}
