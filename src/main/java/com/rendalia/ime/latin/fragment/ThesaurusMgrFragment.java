/*
 * Lists the dictionaries held by DictionaryManager in a RecyclerView inside a sliding-up panel and
 * lets the user delete one or several after a confirmation dialog. The list loads only once the
 * views are bound and the panel is expanded, and it reloads on expansion, on resume, after each
 * deletion and on two dictionary broadcasts. The nested adapter owns the selection as a map keyed
 * by item id and reports row toggles through ThesaurusActionListener. The fragment uses those
 * reports to sync the select-all checkbox, the batch delete icon and which of the edit or delete
 * header layouts is visible, while select-all pushes its state the other way into the adapter.
 */
package com.rendalia.ime.latin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DictionaryManager;
import unnamed.ThesaurusItem;
import unnamed.StickerUtil;
import unnamed.ConfirmDialog;
import unnamed.Analytics;
import unnamed.DeviceInfo;
import unnamed.CoinBroadcaster;

/**
 * Besides the lifecycle, this class reacts to clicks on the two header icons and to panel state
 * changes, and the panel callback is the only place that sets isPanelExpanded to true.
 */
public class ThesaurusMgrFragment extends BaseFragment implements View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener {

    private static final Logger logger = LoggerFactory.getLogger("ThesaurusMgrFragment");

    private View rootView;

    private RecyclerView recyclerView;
    private View editLayout;
    private View deleteLayout;
    private CheckBox selectAllCheckBox;
    private ImageView editImage;
    private ImageView deleteImage;
    private TextView selectAllText;

    private ThesaurusEditAdapter adapter;

    /**
     * Gates refreshData; it is cleared in onCreate, on COLLAPSED and in onDestroyView.
     */
    private boolean isPanelExpanded = false;

    /**
     * Resolved once in onCreate; subTitleColor marks the select-all label while every row is
     * selected, normalTextColor otherwise.
     */
    private int subTitleColor;
    private int normalTextColor;

    /**
     * Created when the fragment is constructed and passed to CoinBroadcaster on every delete
     * broadcast.
     */
    private Handler handler = new Handler();

    public static ThesaurusMgrFragment newInstance(Bundle bundle) {
        ThesaurusMgrFragment fragment = new ThesaurusMgrFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bridges the adapter back to the header: a row delete icon opens the single-delete dialog,
     * and each row checkbox toggle resyncs the header controls.
     */
    private ThesaurusActionListener adapterListener = new ThesaurusActionListener() {
        @Override
        public void onDeleteItem(final ThesaurusItem item) {
            confirmDelete(context, item);
        }

        @Override
        public void onSelectionChanged(boolean hasSelection) {
            // Disabled while syncing so the check listener ignores this programmatic change
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setChecked(adapter.isAllSelected());
            selectAllCheckBox.setEnabled(true);
            // This runs after the checkbox is re-enabled, so it overrides what the checkbox
            // listener set from isChecked: with 2 of 3 rows selected, the listener would disable
            // the icon, but hasSelection is true and the icon ends up enabled.
            deleteImage.setEnabled(hasSelection);
            selectAllText.setTextColor(adapter.isAllSelected() ? subTitleColor : normalTextColor);
            if (hasSelection) {
                showDeleteView();
            } else {
                showEditView();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPanelExpanded = false;
        Resources res = MainApp.getAppContext().getResources();
        subTitleColor = res.getColor(R.color.sub_title_color);
        normalTextColor = res.getColor(R.color.title_tv_1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregisterReceiver in onDestroyView, so the receiver lives exactly as long
        // as the view.
        registerReceiver(context);
        rootView = View.inflate(context, R.layout.fragment_thesaurus_mrg, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData returns early unless the panel is already expanded, so a resume reloads only
        // when the panel stayed open.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver(context);
        isPanelExpanded = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thesaurus_edit_img:
                logger.debug("click edit img");
                // Only swaps the header; deleteImage stays disabled until a row is actually
                // selected.
                showDeleteView();
                break;

            case R.id.thesaurus_bel_img:
                logger.debug("click head batch del img");
                // getSelectedItems returns a fresh list, so the dialog's later loop is not
                // affected by selection changes made after this call.
                confirmBatchDelete(context, adapter.getSelectedItems());
                break;

            default:
                break;
        }
    }

    private void refreshData() {
        // Before onViewCreated the views are null, and while collapsed the list is not shown; the
        // EXPANDED transition calls this again once the flag is set.
        if (recyclerView == null || !isPanelExpanded) {
            return;
        }

        logger.debug("updateData");
        // Every refresh reloads the full list from DictionaryManager rather than patching the
        // current rows.
        List<ThesaurusItem> items = StickerUtil.toThesaurusItems(DictionaryManager.getInstance().getDictionaries());

        // The adapter is created once and reused, so selectedItems survives reloads and ids still
        // present stay selected.
        if (adapter == null) {
            adapter = new ThesaurusEditAdapter(context);
        }

        adapter.setItems(items);
        adapter.setListener(adapterListener);
        // Same disable, set, re-enable sequence as in onSelectionChanged, so the select-all
        // listener does not push this state back into the adapter.
        selectAllCheckBox.setEnabled(false);
        selectAllCheckBox.setChecked(adapter.isAllSelected());
        selectAllCheckBox.setEnabled(true);
        boolean selected = adapter.hasSelection();
        deleteImage.setEnabled(selected);
        selectAllText.setTextColor(adapter.isAllSelected() ? subTitleColor : normalTextColor);

        if (selected) {
            showDeleteView();
        } else {
            showEditView();
        }
        // The first refresh attaches the adapter; later ones only notify it of the new items.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // These two actions must match the strings tested in dictionaryReceiver.onReceive or the
        // reload never happens.
        filter.addAction("com.rendalia.latin.ime.tap.DICTIONARY_UPDATE");
        filter.addAction("com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_SUCCESS");
        DeviceInfo.registerReceiver(context, dictionaryReceiver, filter);
    }

    private void unregisterReceiver(Context context) {
        DeviceInfo.unregisterReceiver(context, dictionaryReceiver);
    }

    private void bindViews(View rootView) {
        editLayout = rootView.findViewById(R.id.thesaurus_edit_ly);
        deleteLayout = rootView.findViewById(R.id.thesaurus_del_ly);

        editImage = (ImageView) rootView.findViewById(R.id.thesaurus_edit_img);
        selectAllText = (TextView) rootView.findViewById(R.id.edit_select_all_txt);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.thesaurus_cb_select_all);
        deleteImage = (ImageView) rootView.findViewById(R.id.thesaurus_bel_img);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.thesaurus_rv);
        // Rows stack vertically through a LinearLayoutManager built from the activity context.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These two lines run before the early return, so they also fire on programmatic
                // syncs; the callers then overwrite the icon state afterwards.
                deleteImage.setEnabled(adapter != null && isChecked);
                selectAllText.setTextColor(isChecked ? subTitleColor : normalTextColor);
                // A disabled checkbox marks a change made by code rather than by the user, and the
                // adapter is left alone.
                if (adapter == null || !selectAllCheckBox.isEnabled()) {
                    return;
                }
                if (isChecked) {
                    // Checking after all rows were ticked one by one finds isAllSelected already
                    // true and skips a redundant full rebind.
                    if (!adapter.isAllSelected()) {
                        adapter.setAllSelected(isChecked);
                        logger.debug("select all" + isChecked);
                    }
                } else {
                    logger.debug("unselect all" + isChecked);
                    adapter.setAllSelected(isChecked);
                }
            }
        });

        editImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
    }

    /**
     * Logs the delete click with the item id before showing the dialog; only the positive button
     * removes anything.
     */
    private void confirmDelete(Context context, final ThesaurusItem entity) {
        if (context == null || entity == null) {
            return;
        }
        Analytics.events.onThesaurusDeleteClick(entity.getId());
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.lbl_tips);
        dialog.setMessage(R.string.lbl_confirm_del);
        dialog.setPositiveButton(R.string.lbl_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Analytics.events.onThesaurusDeleteConfirm(entity.getId());
                // The dictionary is removed even when the adapter is null, but the selection
                // cleanup, broadcast and reload happen only with an adapter.
                DictionaryManager.getInstance().removeDictionary(entity.getId());
                if (adapter != null) {
                    adapter.removeItem(entity);
                    sendDeleteBroadcast();
                }
            }
        });
        dialog.setNegativeButton(R.string.lbl_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void confirmBatchDelete(Context context, final List<ThesaurusItem> items) {
        // An empty selection shows no dialog at all.
        if (context == null || items == null || items.size() == 0) {
            return;
        }
        logger.debug("onDel batch");
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.lbl_tips);
        dialog.setMessage(R.string.lbl_confirm_del);
        dialog.setPositiveButton(R.string.lbl_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                logger.debug("del cell batch start");
                // One removeDictionary call per selected id, all before the adapter and list are
                // updated.
                for (ThesaurusItem cell : items) {
                    DictionaryManager.getInstance().removeDictionary(cell.getId());
                }
                if (adapter != null) {
                    adapter.removeItems(items);
                    sendDeleteBroadcast();
                }
                logger.debug("del cell batch end");
            }
        });
        dialog.setNegativeButton(R.string.lbl_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("del cell batch cancle");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sendDeleteBroadcast() {
        // The broadcast is followed by a reload, which takes effect only while the panel is
        // expanded.
        CoinBroadcaster.sendBroadcast(activity, handler, null, "com.rendalia.latin.ime.tap.MSGDELLOCAL");
        refreshData();
    }

    private void onDictionaryUpdated(String locale) {
        refreshData();
    }

    /**
     * The two header layouts are mutually exclusive; INVISIBLE keeps the hidden one's space so the
     * header does not change height, and the guard skips work when the target is already showing.
     */
    private void showDeleteView() {
        if (deleteLayout.getVisibility() != View.VISIBLE) {
            logger.debug("showDelectView");
            editLayout.setVisibility(View.INVISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showEditView() {
        if (editLayout.getVisibility() != View.VISIBLE) {
            logger.debug("showEditView");
            editLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    private BroadcastReceiver dictionaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A download success or a catalogue update reloads the list.
            if ("com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_SUCCESS".equals(intent.getAction())
                    || "com.rendalia.latin.ime.tap.DICTIONARY_UPDATE".equals(intent.getAction())) {
                // Routed through refreshData, so updates that arrive while the panel is collapsed
                // are dropped and the next expansion reloads anyway.
                onDictionaryUpdated(StickerUtil.parseLocale(intent));
            }
        }

    };

    /**
     * Intentionally empty; only discrete state changes matter to this screen.
     */
    @Override
    public void onPanelSlide(View view, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // The switch is on newState. Entering EXPANDED sets the flag and reloads, entering
        // COLLAPSED clears it, and every other transition leaves it as it was.
        switch (newState) {
            case COLLAPSED:
                isPanelExpanded = false;
                break;

            case EXPANDED:
                isPanelExpanded = true;
                refreshData();
                break;

            default:
                break;
        }
    }

    /**
     * onDeleteItem comes from a row's delete icon; onSelectionChanged comes after each row
     * checkbox toggle, carrying whether any row remains selected.
     */
    public interface ThesaurusActionListener {

        void onDeleteItem(ThesaurusItem item);

        void onSelectionChanged(boolean hasSelection);
    }

    public static class ThesaurusEditAdapter extends RecyclerView.Adapter {

        private ThesaurusActionListener listener;
        private List<ThesaurusItem> items;
        private Context context;
        /**
         * Keyed by getId, so two items sharing an id occupy one entry, and isAllSelected then
         * stays false because the map is smaller than the list.
         */
        private HashMap<String, ThesaurusItem> selectedItems;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ThesaurusViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ThesaurusEditAdapter(Context context) {
            this.context = context;
            this.selectedItems = new HashMap<>();
        }

        /**
         * With no items this does nothing. Passing false clears the selection, and passing true
         * adds every item. It rebinds only when something changed, and it never calls the
         * listener, because the fragment's select-all listener updates the header itself.
         */
        public void setAllSelected(boolean selected) {
            if (items == null) {
                return;
            }

            if (!selected) {
                if (selectedItems.isEmpty()) {
                    return;
                }
                selectedItems.clear();
            } else {
                if (isAllSelected()) {
                    return;
                }

                for (ThesaurusItem item : items) {
                    selectedItems.put(item.getId(), item);
                }
            }

            notifyDataSetChanged();
        }

        public boolean isAllSelected() {
            // An empty selection never counts as all: with 0 items this is false, with 3 items and
            // 3 selected ids it is true, and with 2 selected ids it is false.
            return !selectedItems.isEmpty() && items != null && selectedItems.values().size() == items.size();
        }

        public boolean hasSelection() {
            return items != null && selectedItems != null && !selectedItems.isEmpty();
        }

        /**
         * Returns a new list, so callers can iterate it while selectedItems is modified.
         */
        public List<ThesaurusItem> getSelectedItems() {
            List<ThesaurusItem> list = new ArrayList<>();
            if (!selectedItems.isEmpty()) {
                list.addAll(selectedItems.values());
            }
            return list;
        }

        public void setListener(ThesaurusActionListener listener) {
            this.listener = listener;
        }

        /**
         * Copies into the adapter's own list, created on first use; the selection is not touched
         * here.
         */
        public void setItems(List<ThesaurusItem> list) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            items.addAll(list);
        }

        /**
         * Only drops selection entries; the rows themselves change when the fragment reloads from
         * DictionaryManager.
         */
        public void removeItems(List<ThesaurusItem> list) {
            if (list != null && !selectedItems.isEmpty()) {
                for (ThesaurusItem item : list) {
                    selectedItems.remove(item.getId());
                }
            }
        }

        public void removeItem(ThesaurusItem item) {
            if (item != null && !selectedItems.isEmpty()) {
                selectedItems.remove(item.getId());
            }
        }

        /**
         * Inflates with a null parent, and the view type is kept on the holder.
         */
        public ThesaurusViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ThesaurusViewHolder(View.inflate(context, R.layout.thesaurus_list_edit_item, null), viewType);
        }

        public void bindHolder(final ThesaurusViewHolder holder, int position) {
            final ThesaurusItem item = items.get(position);
            holder.nameText.setText(item.getName());
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteItem(item);
                    }
                }
            });
            // Tapping anywhere in the select area toggles the checkbox, which then fires the
            // checked listener set below.
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
                }
            });
            // Detach the old listener so restoring the recycled state does not fire it
            holder.selectCheckBox.setOnCheckedChangeListener(null);
            // Recycled holders carry a previous row's state, so the checkbox and the delete icon
            // are both restored from selectedItems for this item.
            holder.selectCheckBox.setChecked(selectedItems.containsKey(item.getId()));
            holder.deleteImage.setVisibility(selectedItems.containsKey(item.getId()) ? View.VISIBLE : View.INVISIBLE);
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the selection before notifying, so the fragment's isAllSelected and
                    // hasSelection checks see the new state.
                    if (isChecked) {
                        selectedItems.put(item.getId(), item);
                    } else {
                        selectedItems.remove(item.getId());
                    }
                    if (listener != null) {
                        listener.onSelectionChanged(!selectedItems.isEmpty());
                    }
                    holder.deleteImage.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until setItems has been called once.
            return items == null ? 0 : items.size();
        }

        /**
         * Looks up the row's views once at creation so bindHolder can reuse them; viewType is
         * stored but not used in binding.
         */
        public static class ThesaurusViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            public int viewType;
            public CheckBox selectCheckBox;
            public ImageView deleteImage;
            public TextView nameText;
            private View selectLayout;

            public ThesaurusViewHolder(View itemView, int viewType) {
                super(itemView);
                rootView = itemView;
                this.viewType = viewType;
                selectCheckBox = (CheckBox) rootView.findViewById(R.id.edit_select_item);
                deleteImage = (ImageView) rootView.findViewById(R.id.img_delete);
                nameText = (TextView) rootView.findViewById(R.id.name_txt);
                selectLayout = rootView.findViewById(R.id.edit_select_ly);
            }
        }
    }

}
