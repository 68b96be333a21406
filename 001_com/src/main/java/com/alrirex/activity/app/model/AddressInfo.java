/*
 * Holds one address as plain fields: Consignee and Mobile, a province, city and county that each
 * pair an int id with a name, an int RegionId, and the two text parts Name and Address. The
 * getters and setters copy values with no checks, and toString joins the named parts into one line
 * of text.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    private String Consignee;

    private String Mobile;

    /**
     * The id fields are ints, so an id that was never set reads as 0, while an unset String field
     * reads as null.
     */
    private int ProvinceId;

    private String ProvinceName;

    private int CityId;

    private String CityName;
    private int CountyId;


    private String CountyName;

    private int RegionId;

    private String Name;

    private String Address;

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String consignee) {
        this.Consignee = consignee;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        this.ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        this.ProvinceName = provinceName;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        this.CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public int getCountyId() {
        return CountyId;
    }

    public void setCountyId(int countyId) {
        this.CountyId = countyId;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        this.RegionId = regionId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }
    
    /**
     * Concatenates province, city, county, Name and Address with no separator; for example the
     * parts A, B, C, D and E give ABCDE. The ids, Consignee and Mobile are left out, and a null
     * part is written as the text null.
     */
    @Override
    public String toString() {
        return getProvinceName()+getCityName()+getCountyName()+getName()+getAddress();
    }
}
