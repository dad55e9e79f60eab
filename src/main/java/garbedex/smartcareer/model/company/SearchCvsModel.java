/*
 * Bundles a CV search request of keyword, page size, page index and access token, with getters and
 * setters.
 */
package garbedex.smartcareer.model.company;

public class SearchCvsModel {
    /**
     * Fields are package-private, so code in this package can read or write them without the
     * accessors; paging values default to 0 and are not range-checked.
     */
    String Keyword;
    int PageSize;
    int PageIndex;
    String AccessToken;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
