/*
 * Carries the inputs of a paged keyword search: the text, an access token, a page index, a page
 * size and a filter type id.
 */
package garbedex.smartcareer.model;

public class SearchModel {

    /**
     * Keyword, PageIndex, PageSize and FilterTypeID have no access modifier, so other classes in
     * this package can read and write them directly without going through the setters. AccessToken
     * alone is private.
     */
    String Keyword;
    private String AccessToken;
    /**
     * No bounds are checked on the page values, and an unset PageSize reads 0.
     */
    int PageIndex;
    int PageSize;
    int FilterTypeID;


    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getFilterTypeID() {
        return FilterTypeID;
    }

    public void setFilterTypeID(int FilterTypeID) {
        this.FilterTypeID = FilterTypeID;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }
}
