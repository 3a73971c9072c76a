/*
 * Lets the user choose sales territories, either pan-India or a list of rows with a state and an
 * optional city, and returns the choice to a target fragment. On activity creation it reads the
 * "territory_list" argument: a saved list is shown directly with "choose specific" checked,
 * otherwise RegistrationPresenter is asked for states, and showStates adds a "select" placeholder,
 * creates the first row and builds the list. Picking a state in a row makes that row
 * selectedPosition and asks for its districts, which showDistricts stores in that row. Done sends
 * the list and the pan-India flag to the target fragment's onActivityResult with RESULT_OK and
 * pops the back stack; Cancel only pops it.
 */
package com.cynera.ltdseller.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.home.callback.PositionListener;
import com.cynera.ltdseller.home.model.SelectionData;
import com.cynera.ltdseller.home.presenter.RegistrationPresenter;
import com.cynera.ltdseller.home.ui.adapter.TerritoryGroupAdapter;
import com.cynera.ltdseller.home.view.TerritoryView;

import java.util.ArrayList;

public class TerritoryFragment extends BaseFragment implements PositionListener, TerritoryView {
    /**
     * Index of the row that the next districts result is written into; updated by state selection
     * and by row moves.
     */
    private int selectedPosition = 0;
    /**
     * The rows shown by the adapter; the same list object is put into the result intent.
     */
    private ArrayList<SelectionData> territories;
    private TerritoryGroupAdapter adapter;
    /**
     * State names with the placeholder at index 0, shared by every row's SelectionData.
     */
    private ArrayList<String> stateNames;
    @BindView(R.id.tv_territory_done)
    TextView mDoneView;
    @BindView(R.id.disabled_layout)
    View mDisabledLayout;
    @BindView(R.id.rv_territory)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_add_territory)
    TextView mAddTerritory;
    @BindView(R.id.rb_choose_specific)
    RadioButton mChooseSpecificRadioButton;
    @BindView(R.id.rb_pan_india)
    RadioButton mPanIndiaRadioButton;

    public static TerritoryFragment newInstance(ArrayList<SelectionData> territories) {
        Bundle args = new Bundle();
        // A null list is allowed; loadInitialTerritories treats it as a fresh start.
        args.putParcelableArrayList("territory_list", territories);
        TerritoryFragment fragment = new TerritoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.layout_territory);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPositionChanged(int position) {
        // The flag is set on the row at position and cleared on every other row, so a full refresh
        // is needed.
        for (int i = 0; i < territories.size(); i++) {
            if (i == position) territories.get(i).setMultiSelect(true);
            else territories.get(i).setMultiSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenRowMoved(int fromPosition, int toPosition) {
        // Only the destination matters, because it is where that row now sits.
        selectedPosition = toPosition;
    }

    @Override
    public void onStateSelected(int statePosition, int position) {
        // The row becomes the one that receives the cities loaded next. statePosition
        // is used as an index into stateNames, where 0 is the "select" placeholder.
        selectedPosition = position;
        // The add button is re-checked, since a state choice can enable it.
        updateAddButton();
        ((RegistrationPresenter) getPresenter()).loadDistricts(getContext(), stateNames.get(statePosition));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new RegistrationPresenter(this));
    }

    @Override
    public void showStates(ArrayList<String> stateNames) {
        this.stateNames = stateNames;
        // The placeholder is inserted into the given list itself, shifting real states up by one:
        // ["A","B"] becomes ["select","A","B"], so statePosition 1 means "A".
        this.stateNames.add(0, getString(R.string.select));
        // The first row must exist before setupList hands the list to the adapter.
        addNewTerritory();
        setupList();
    }

    @Override
    public void showDistricts(ArrayList<String> cities) {
        // If the adapter or rows are not ready yet, the districts are dropped.
        cities.add(0, getString(R.string.select));
        if (adapter != null && territories != null && territories.size() > 0) {
            // selectedPosition must still be a valid row index here.
            territories.get(selectedPosition).setOptions(cities);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.territory));
        loadInitialTerritories();
    }

    private void loadInitialTerritories() {
        if (getArguments()!=null) {
            territories = getArguments()
                    .getParcelableArrayList("territory_list");
            if (territories != null) {
                mChooseSpecificRadioButton.setChecked(true);
                // States are taken from the first saved row, so a non-null list is expected to
                // hold at least one row.
                stateNames = territories.get(0).getStates();
                setupList();
            } else {
                // Add stays disabled and the row list starts empty; the first row is added once
                // states arrive.
                mAddTerritory.setEnabled(false);
                territories = new ArrayList<>();
                fetchStates();
            }
        }
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new TerritoryGroupAdapter(territories);
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void fetchStates() {
        // Progress is shown before the states request is made.
        showProgress();
        ((RegistrationPresenter) getPresenter()).loadStates(getContext());
    }

    private void addNewTerritory() {
        ArrayList<String> list = new ArrayList<>();
        list.add(0, getString(R.string.select));
        // The new row shares stateNames and starts with only the placeholder as its city list.
        SelectionData data = new SelectionData(stateNames, list);
        data.setViewType(0);
        data.setMultiSelect(true);
        territories.add(data);
    }

    private void selectLastTerritory() {
        for (int i = 0; i < territories.size(); i++) {
            // The last row is flagged and all others cleared, then the list scrolls so the new row
            // is visible.
            if (i == territories.size() - 1) territories.get(i).setMultiSelect(true);
            else territories.get(i).setMultiSelect(false);
        }
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(territories.size() - 1);
    }

    private void updateAddButton() {
        if (hasSelectedTerritory()) {
            mAddTerritory.setTextColor(getResources().getColor(R.color.royal_blue));
            mAddTerritory.setEnabled(true);
        } else {
            mAddTerritory.setTextColor(getResources().getColor(R.color.dim_gray));
            mAddTerritory.setEnabled(false);
        }
    }

    // Only the last territory's state selection decides the result.
    private boolean hasSelectedTerritory() {
        // Example: rows with selected states 3 then 0 give false, rows with 0 then 3 give true,
        // and no rows gives false.
        boolean hasSelectedTerritory = false;
        for (SelectionData data : territories) {
            hasSelectedTerritory = data.getSelectedStatePosition() > 0;
        }
        return hasSelectedTerritory;
    }

    @OnClick(R.id.tv_add_territory)
    public void onAddTerritoryClicked() {
        addNewTerritory();
        // Re-checked after adding, because the new row is now the last one hasSelectedTerritory
        // looks at.
        updateAddButton();
        selectLastTerritory();
    }

    @OnClick(R.id.tv_territory_cancel)
    public void onCancelClicked() {
        if (getActivity() != null) FragmentUtils.popAllBackStack(getActivity());
    }

    @OnClick(R.id.tv_territory_done)
    public void onDoneClicked() {
        // The list is sent even with pan-India checked; StoreDetailFragment reads it only when
        // "pan_india" is false.
        if (mPanIndiaRadioButton.isChecked() || hasSelectedTerritory()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("territory_list", territories);
            intent.putExtra("pan_india", mPanIndiaRadioButton.isChecked());
            // Without a target fragment nothing is delivered, but the screen still closes.
            if (getTargetFragment() != null)
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            if (getActivity() !=null){
                ((LTDDetailActivity) getActivity()).configureToolbar(7012);
                FragmentUtils.popAllBackStack(getActivity());
            }
        } else Toast.makeText(getActivity(), "Please select state!!!", Toast.LENGTH_SHORT).show();
    }

    @OnCheckedChanged(R.id.rb_pan_india)
    void onPanIndiaSelected(CompoundButton button, boolean isChecked) {
        if (isChecked) showDisabledOverlay();
        else hideDisabledOverlay();
    }

    private void showDisabledOverlay() {
        // The overlay takes the recycler's height at the moment of the check, which is 0 if it has
        // not been laid out yet.
        mDisabledLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRecyclerView.getHeight()));
        mDisabledLayout.setVisibility(View.VISIBLE);
        // Adding rows is blocked while pan-India is chosen.
        mAddTerritory.setEnabled(false);
        mAddTerritory.setTextColor(getResources().getColor(R.color.dim_gray));
        mRecyclerView.clearFocus();
    }

    private void hideDisabledOverlay() {
        // Unchecking restores the add button from the rows' state rather than simply enabling it.
        updateAddButton();
        mDisabledLayout.setVisibility(View.GONE);
    }
}
