package com.alrirex.util;

import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.City_Table;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.District_Table;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Province_Table;
import com.alrirex.view.addressselector.model.Street;
import com.alrirex.view.addressselector.model.Street_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Static lookups of one province, city, district or street row by its integer id, each built with
 * the DBFlow query builder against the generated _Table column of that model.
 */
public final class AddressHelper {
    /**
     * 根据id查询省
     *
     * @param id 省的id
     * @return 省的信息
     */
    public static Province queryProvinceById(int id) {
        // querySingle returns the first matching row, or null when no row has this id, so callers
        // must handle null; the same holds for the other three lookups.
        return SQLite.select()
                .from(Province.class)
                .where(Province_Table.id.eq(id))
                .querySingle();
    }

    /**
     * 根据id查询市
     *
     * @param id 市的id
     * @return 市的信息
     */
    public static City queryCityById(int id) {
        // Cities are matched by their own id only, with no check against a province.
        return SQLite.select()
                .from(City.class)
                .where(City_Table.id.eq(id))
                .querySingle();
    }

    /**
     * 根据id查询区
     *
     * @param id 区的id
     * @return 区的信息
     */
    public static District queryDistrictById(int id) {
        return SQLite.select()
                .from(District.class)
                .where(District_Table.id.eq(id))
                .querySingle();
    }

    /**
     * 根据id查询街道
     *
     * @param id 街道的id
     * @return 街道的信息
     */
    public static Street queryStreetById(int id) {
        return SQLite.select()
                .from(Street.class)
                .where(Street_Table.id.eq(id))
                .querySingle();
    }
}
