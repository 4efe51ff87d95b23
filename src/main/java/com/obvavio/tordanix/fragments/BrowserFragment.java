/*
 * Shows the current host's directory listing in a list, together with a search bar, a progress bar
 * and a status text. openFile starts a listing task through the host controller and keeps it in
 * pendingRequest. BrowseLoadListener takes the result, pushes the folder onto history and calls
 * showItems. showItems copies items into filteredItems, drops generic files if the preference says
 * so, sorts the copy and fills the adapter. filterItems then narrows the adapter to names that
 * contain the search text, and each helper listener built in the fields is given this fragment and
 * works on its package-private fields directly.
 */
package com.obvavio.tordanix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavio.entities.ThemePalette;
import com.obvavio.layouts.SearchBar;
import com.obvavio.layouts.SearchListener;
import com.obvavio.layouts.QuickActionMenu;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.FileListAdapter;
import com.obvavio.tordanix.LayoutIds;
import com.obvavio.tordanix.ResourceIds;
import com.obvavio.tordanix.SortPrefsActivity;
import com.obvavio.tordanix.StringIds;
import com.tordanix.factory.TaskFactory;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.TaskListener;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import popup.menu.action.ActionItem;
import popup.menu.action.ActionListener;

public class BrowserFragment extends SkinnedFragment {
    FileListAdapter adapter;
    /**
     * The full listing last received. filteredItems is the sorted and possibly reduced copy that
     * fills the adapter and that the search filter works on.
     */
    List items;
    List filteredItems;
    SearchBar searchBar;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Folders visited, with the one on screen on top. BrowseLoadListener pushes a folder on each
     * accepted listing, and navigateUp pops.
     */
    Stack history;
    View emptyContainer;
    TextView statusText;
    /**
     * The listing in flight, or null. Results are accepted only from this task, and onResume loads
     * the root only when this and currentPath are both null.
     */
    DirectoryListingTask pendingRequest;
    FileInfo currentFolder;
    Comparator comparator;
    FileInfo parentFolder;
    String currentPath;
    /**
     * This is a boxed Boolean that showError unboxes. It starts as false, so it is never null
     * there.
     */
    Boolean resumed = false;
    private TaskListener loadListener = new BrowseLoadListener(this);
    AdapterView.OnItemClickListener itemClickListener = new FileClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new FileLongClickListener(this);
    ActionListener actionListener = new FileActionListener(this);
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    private BroadcastReceiver hostChangedReceiver = new ResetReceiver(this);
    private View.OnClickListener sortClickListener = new SortClickListener(this);
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SortPrefsListener(this);
    private SearchListener searchBarListener = new FileListListener(this);

    /**
     * setHasOptionsMenu makes the host activity call this fragment's options-menu callbacks.
     * history is created here, so navigateUp and BrowseLoadListener never find it null.
     */
    public BrowserFragment() {
        setHasOptionsMenu(true);
        history = new Stack();
    }

    /**
     * Popup items use ids 0 and 1. The popup keeps the list position for FileActionListener.
     */
    static QuickActionMenu createFilePopup(BrowserFragment fragment, int position) {
        ActionItem itemOpen = new ActionItem(0, fragment.getString(StringIds.openAction), null);
        ActionItem itemAddFavorite = new ActionItem(1, fragment.getString(StringIds.addToFavoritesAction), null);

        QuickActionMenu popup = new QuickActionMenu(fragment.getActivity());
        popup.addItem(itemOpen);
        popup.addItem(itemAddFavorite);
        popup.setActionListener(fragment.actionListener);
        popup.position = position;
        return popup;
    }

    // Only shown while the fragment is resumed
    static void showError(BrowserFragment fragment, String message) {
        if (fragment.resumed) {
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
            dialog.setTitle("An error occurred");
            dialog.setMessage(message);
            dialog.show();
        }
    }

    static void filterItems(BrowserFragment fragment, String filter) {
        if (fragment.filteredItems != null) {
            FileListAdapter fileAdapter = fragment.getFileAdapter();
            fileAdapter.searchQuery = filter;
            // The adapter is rebuilt when the filter is non-empty, or when the filter is empty but
            // the adapter no longer holds every entry of filteredItems. An empty filter with a
            // full adapter leaves the list as it is.
            if (filter.length() != 0 || fileAdapter.getCount() != fragment.filteredItems.size()) {
                fileAdapter.clear();
                for (FileInfo file : (List<FileInfo>) fragment.filteredItems) {
                    // The match is a case-insensitive substring test on the file name. For
                    // example, the filter "Mov" keeps both "Movies" and "home movies.txt".
                    if (file.getFileName().toLowerCase().contains(filter.toLowerCase())) {
                        fileAdapter.add(file);
                    }
                }
                // An empty result reads "no matches"; an empty folder keeps its own text.
                if (fragment.filteredItems.size() > 0) {
                    fragment.statusText.setVisibility(fileAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    fragment.statusText.setText(StringIds.noMatchesMessage);
                }
            }
        }
    }

    static TaskFactory getHostController() {
        return AppController.getInstance().getHostController();
    }

    final FileListAdapter getFileAdapter() {
        return (FileListAdapter) listView.getAdapter();
    }

    static void showItems(BrowserFragment fragment) {
        if (fragment.items != null) {
            Context context;
            // When the fragment is detached, the application context is used instead, because the
            // preference lookup below needs a context.
            if (fragment.getActivity() != null) {
                context = fragment.getActivity();
            } else {
                context = AppController.getInstance();
            }
            // This works on a fresh copy, so removing generic entries never changes items, which
            // the empty-folder check below still reads.
            fragment.filteredItems = new ArrayList(fragment.items);
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(StringIds.hideGenericFilesKey), false)) {
                for (int i = 0; i < fragment.filteredItems.size(); i++) {
                    if (((FileInfo) fragment.filteredItems.get(i)).getFileType() == FileType.Generic) {
                        fragment.filteredItems.remove(i);
                        // Removing entry i shifts the next entry into slot i, so i steps back to
                        // test that slot again. With [Generic, Generic, Directory], both generic
                        // entries are removed.
                        i--;
                    }
                }
            }
            // Any Throwable from sorting is swallowed, so the entries are still shown in whatever
            // order the list then has.
            try {
                Collections.sort(fragment.filteredItems, fragment.comparator);
            } catch (Throwable ignored) {
            }
            FileListAdapter fileAdapter = fragment.getFileAdapter();
            fileAdapter.clear();
            for (FileInfo file : (List<FileInfo>) fragment.filteredItems) {
                fileAdapter.add(file);
            }
            // Nothing to show while items is not empty means the generic-file setting removed
            // every entry. That case gets the no-matches text rather than the empty-folder text.
            if (fragment.filteredItems.size() > 0) {
                fragment.statusText.setVisibility(View.INVISIBLE);
            } else if (fragment.items.size() == 0) {
                fragment.statusText.setVisibility(View.VISIBLE);
                fragment.statusText.setText(StringIds.emptyFolderMessage);
            } else {
                fragment.statusText.setVisibility(View.VISIBLE);
                fragment.statusText.setText(StringIds.noMatchesMessage);
            }
        }
    }

    static DirectoryListingTask clearPendingRequest(BrowserFragment fragment) {
        fragment.pendingRequest = null;
        return null;
    }

    /**
     * adapter is null until onCreateView, so a skin set before that reaches only the fragment
     * itself.
     */
    @Override
    public final void setSkin(ThemePalette theme) {
        super.setSkin(theme);

        if (adapter != null) {
            adapter.setSkin(theme);
        }
    }

    public final void openFile(FileInfo folder) {
        // Only an entry that lists is reloaded by the search action; a file would play again.
        if (folder.getFileType() == FileType.Directory || folder.getFileType() == FileType.UpOneLevel) {
            currentFolder = folder;
        }
        // If a request is already running, it is cancelled and the progress views stay as they
        // are. Otherwise the list and status views are hidden and the progress bar is shown until
        // BrowseLoadListener swaps them back.
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        } else {
            emptyContainer.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        searchBar.setExpanded(false);
        TaskFactory hostController = AppController.getInstance().getHostController();
        // pendingRequest is assigned before start(), so any callback from this task already finds
        // it as the current request.
        pendingRequest = hostController.createListingTask(getActivity(), folder);
        pendingRequest.setListener(loadListener);
        pendingRequest.start(AppController.getInstance().getHost());
    }

    /**
     * The top of history is the folder on screen. It is popped, then the folder below is popped
     * and reopened, and BrowseLoadListener pushes it back when its listing arrives. For example,
     * [root, A, B] becomes [root] and then [root, A]. With one entry or none, it returns false.
     */
    public final boolean navigateUp() {
        if (history.size() <= 1) {
            return false;
        } else {
            history.pop();
            openFile((FileInfo) history.pop());
            return true;
        }
    }

    public final void showSearch() {
        searchBar.setExpanded(true);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppController.getInstance());
        IntentFilter intentFilter = new IntentFilter("HostChangedBroadcast");
        manager.registerReceiver(hostChangedReceiver, intentFilter);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        // The comparator is read once here. showItems uses it for every sort.
        comparator = SortPrefsActivity.getComparator(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppController.getInstance()).unregisterReceiver(hostChangedReceiver);
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentBrowser, container, false);

        searchBar = (SearchBar) view.findViewById(ResourceIds.searchBar);
        searchBar.setListener(searchBarListener);
        // The view can be recreated after a listing has loaded, so the close button's state is
        // taken again from parentFolder.
        searchBar.closeButton.setEnabled(parentFolder != null);

        progressBar = (ProgressBar) view.findViewById(ResourceIds.progressBar);

        listView = (ListView) view.findViewById(ResourceIds.fileList);
        // Each new view gets a new, empty adapter, which is filled only by the next showItems.
        listView.setAdapter(adapter = new BrowserFileAdapter(this, getActivity(), new ArrayList()));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnScrollListener(scrollListener);

        statusText = (TextView) view.findViewById(ResourceIds.statusText);
        emptyContainer = view.findViewById(ResourceIds.emptyContainer);

        AppController.getInstance();
        AppController.isDebuggable();

        if (searchBar != null) {
            searchBar.menuButton.setOnClickListener(sortClickListener);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // The root is loaded only on first display. After a successful listing currentPath is set,
        // and while a listing is in flight pendingRequest is non-null.
        if (pendingRequest == null && currentPath == null) {
            TaskFactory hostController = AppController.getInstance().getHostController();

            this.openFile(hostController.createItemSource().getRootInfo());
        }
    }
}
