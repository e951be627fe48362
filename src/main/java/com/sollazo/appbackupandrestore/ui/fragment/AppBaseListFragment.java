/*
 * A base list fragment that keeps selection state in an AppDataAdapter and turns taps, long
 * presses, back presses and toolbar actions into adapter calls. onCreateView opens the database
 * and re-enables selection. A subclass then calls initListView from onViewCreated to bind its
 * adapter, and initListView triggers the first load through the subclass's initAppList. Subclasses
 * implement initAppList to query rows and hand them to setAppList. Selection start and end are
 * forwarded to the hosting activity only when it implements SelectionListener.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.listener.ActivityListener;
import com.sollazo.appbackupandrestore.ui.adapter.AppDataAdapter;
import com.sollazo.appbackupandrestore.ui.adapter.AppDataListener;
import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.ArrayList;

public abstract class AppBaseListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActivityListener, AppDataListener {

   private static final String TAG = "SampleWorks.ApkExtractor.AppBaseUpdateListener";

   /**
    * Assigned in onCreateView, so a subclass's initAppList, which reads it, must not run before
    * that.
    */
   protected AppDatabase appDataStore;
   /**
    * Set only by initListView; the selection, click and back-press methods dereference it, so they
    * require initListView to have run first.
    */
   private AppDataAdapter appDataAdapter;
   private boolean multipleSelectionEnabled;

   /**
    * After this, taps and long presses no longer change the selection; only onCreateView sets it back to
    * true.
    */
   protected void disableMultipleSelection() {

      AppLogger.info(TAG, "disableMultipleSelection: ");
      multipleSelectionEnabled = false;
   }

   protected AppDataAdapter getAppDataAdapter() {

      AppLogger.info(TAG, "getAppDataAdapter: ");
      return appDataAdapter;
   }

   protected ArrayList getSelectedItems() {

      return appDataAdapter.getSelectedItems();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      appDataStore = AppDatabase.getInstance(getActivity());
      // Each call to onCreateView re-enables multiple selection.
      multipleSelectionEnabled = true;
      return inflater.inflate(R.layout.app_fragment_list, container, false);
   }

   /**
    * Meant to be called from a subclass's onViewCreated; it calls Fragment.onViewCreated itself,
    * binds the adapter, and ends by loading the unfiltered list with an empty filter.
    */
   public void initListView(View view, Bundle savedInstanceState, AppDataAdapter adapter) {

      super.onViewCreated(view, savedInstanceState);
      appDataAdapter = adapter;
      final ListView appDataListView = view.findViewById(R.id.app_fragment_list_listView);
      appDataListView.setAdapter(appDataAdapter);
      // The adapter also receives scroll events, so the adapter passed in must be an
      // AbsListView.OnScrollListener as well.
      appDataListView.setOnScrollListener(appDataAdapter);
      appDataListView.setOnItemLongClickListener(this);
      appDataListView.setOnItemClickListener(this);
      initAppList("");
   }

   protected void setAppList(ArrayList appDataList) {

      // Skips the update while getView() returns null.
      if (null != getView()) {
         appDataAdapter.setAppDataList(appDataList);
      }
   }

   // Returns true when the back press was consumed by the selection handling
   @Override
   public boolean onBackPress() {

      AppLogger.info(TAG, "onBackPress: " + this);
      // The first back press closes the open action panel, a later one clears any remaining
      // selection; false is returned only when neither applies.
      if (appDataAdapter.isViewAnimating()) {
         appDataAdapter.dismissAnimatingView();
      }
      else if (appDataAdapter.getSelectedItemCount() > 0) {
         appDataAdapter.clearSelection();
      }
      else {
         return false;
      }
      return true;
   }

   @Override
   public void onFragmentSelected() {

      // Ends selection on getActivity() if it is a SelectionListener, reloads with an empty filter and
      // scrolls to the top.
      AppLogger.info(TAG, "onActivityListenerFragmentSelected: ");
      if (getActivity() instanceof SelectionListener) {
         ((SelectionListener) getActivity()).onMultipleSelectionEnded();
      }
      initAppList("");
      // Any failure while finding the list or scrolling it is only logged, so the reload above
      // still stands.
      try {
         if (null != getView()) {
            ListView applicationList = getView().findViewById(R.id.app_fragment_list_listView);
            // setSelection(0) runs only when the adapter has at least one row.
            if (applicationList.getAdapter().getCount() > 0) {
               applicationList.setSelection(0);
            }
         }
      }
      catch (Exception e) {
         AppLogger.error(TAG, "onActivityListenerFragmentSelected: " + e.getMessage());
      }
   }

   @Override
   public void onToolbarSelectAll() {

      AppLogger.info(TAG, "onActivityListenerToolbarSelectAll: ");
      appDataAdapter.selectAllItems();
   }

   @Override
   public void onSearchText(String filter) {

      AppLogger.info(TAG, "onActivityListenerSearchText: ");
      initAppList(filter);
   }

   /**
    * Implementations load the rows matching filter and pass them to setAppList. initListView,
    * onFragmentSelected and onSelectionCleared call it with an empty filter.
    */
   protected abstract void initAppList(String filter);

   @Override
   public void onSelectionCleared() {

      // Tells getActivity() that selection ended, when it implements SelectionListener, then reloads with an
      // empty filter.
      AppLogger.info(TAG, "onAppDataAdapterUnselectMultipleItems: ");
      if (getActivity() instanceof SelectionListener) {
         ((SelectionListener) getActivity()).onMultipleSelectionEnded();
      }
      initAppList("");
   }

   @Override
   public void onSelectionStarted() {

      AppLogger.info(TAG, "onAppDataAdapterSelectMultipleItems: ");
      // Only informs the activity; unlike onSelectionCleared, it does not reload the list.
      if (getActivity() instanceof SelectionListener) {
         ((SelectionListener) getActivity()).onMultipleSelectionStarted();
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      AppLogger.info(TAG, "onItemClick: ");
      // While selection is active, a tap toggles that row. With nothing selected, a tap only
      // closes an animating view if one is open; otherwise the tap does nothing here.
      if (multipleSelectionEnabled) {
         if (appDataAdapter.getSelectedItemCount() > 0) {
            appDataAdapter.toggleItemSelection(position);
         }
         else if (appDataAdapter.isViewAnimating()) {
            appDataAdapter.dismissAnimatingView();
         }
      }
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

      AppLogger.info(TAG, "onItemLongClick: " + position);
      if (multipleSelectionEnabled) {
         // A long press starts selection only when nothing is selected yet and is ignored during a
         // selection. Returning true always consumes the long press, so no item click follows it.
         if (appDataAdapter.getSelectedItemCount() == 0) {
            appDataAdapter.startMultipleSelection(position);
         }
      }
      return true;
   }
}
