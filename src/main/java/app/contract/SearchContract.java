/*
 * Declares the same setSearchText and searchNow signatures that SearchHistoryView declares.
 */
package app.contract;

public interface SearchContract {
    void setSearchText(String searchText);

    void searchNow(String s);
}
