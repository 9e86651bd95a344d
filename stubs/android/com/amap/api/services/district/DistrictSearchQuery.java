/* Stand-in for the AMap (Gaode) search SDK (see DistrictSearch): what to look for. */
package com.amap.api.services.district;

public class DistrictSearchQuery {
    public static final String KEYWORDS_DISTRICT = "district";

    private final String keywords;

    /** keywords: a region's name, city code or adcode; the level and page are not used here. */
    public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
