/*
 * Lets the user pick any number of category names from a list the presenter loads, and returns
 * them to the fragment that opened it. Once the activity exists it shows progress and loads either
 * sub-categories or categories, chosen by the arguments. showCategories builds a CategoryAdapter
 * over all names and the selection list, which the adapter and onCategoryToggled share. Each
 * toggle adds or removes one name. Submit passes the selection to the target fragment's
 * onActivityResult as "category_list" and pops the back stack.
 */
package com.cynera.ltdseller.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.registration.presenter.CategoryPresenter;
import com.cynera.ltdseller.registration.ui.adapter.CategoryAdapter;
import com.cynera.ltdseller.registration.view.SelectCategoryView;

import java.util.ArrayList;
import java.util.Map;

public class SelectCategoryFragment extends BaseFragment implements SelectCategoryView,
        CategoryAdapter.CategoryItemListener {

    /**
     * Made visible only after categories load. Enabled state is set in updateSubmitState after
     * each toggle.
     */
    @BindView(R.id.button_submit)
    TextView mSubmit;

    @BindView(R.id.recycler_view)
    RecyclerView mCategoryRecyclerView;

    /**
     * Shared with CategoryAdapter. Toggles change this same list the adapter was given.
     */
    private ArrayList<String> selectedCategories;

    /**
     * Names in adapter order; a position from onCategoryToggled indexes into this list.
     */
    private ArrayList<String> allCategories;

	  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_select_category_layout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);

		  setPresenter(new CategoryPresenter(this));
      // Starts empty so toggling works before any arguments are read. showCategories may replace it
      // with the list passed in.
      selectedCategories = new ArrayList<>();
	  }

	  @Override
	  public void onViewCreated(View view, Bundle savedInstanceState) {
		  super.onViewCreated(view, savedInstanceState);

		  LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		  layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
          // Nested scrolling is off so the list scrolls with its parent layout.
          mCategoryRecyclerView.setNestedScrollingEnabled(false);
          mCategoryRecyclerView.setLayoutManager(layoutManager);
	  }

    @OnClick(R.id.button_submit)
    public void onSubmitClicked() {
        Intent data = new Intent();
        // Sent as the live selection list under the key RegisterSellerDetailsFragment reads in its
        // onActivityResult.
        data.putExtra("category_list", selectedCategories);
        if(getTargetFragment() != null) {
            // Calls the target directly with RESULT_OK and the request code it registered. With no
            // target, the result is dropped but the picker still closes.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        if(getActivity() != null){
            FragmentUtils.popBackStack(getActivity());
        }
    }

    @Override
    public void showCategories(Map<String, String> categories) {
        hideProgress();

        // A null map leaves the list empty and the submit button hidden.
        if (categories != null) {
            if(getArguments() != null && getArguments().containsKey("category_list")) {
                // Replaces the empty starting list with the names passed in, so earlier choices
                // show as selected. It is read here, before the adapter is built, so both share
                // this list.
                selectedCategories = getArguments().getStringArrayList("category_list");
            }
            allCategories = new ArrayList<>(categories.values());
            CategoryAdapter categoryAdapter = new CategoryAdapter(allCategories, selectedCategories, this);
            mCategoryRecyclerView.setAdapter(categoryAdapter);
            mSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHint(String hintText) {
        // Both hint and error only stop the progress indicator; their text is not shown.
        hideProgress();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        hideProgress();
    }

	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);

        host.setTitle(getString(R.string.select_category));
      // Progress is shown only when a load will start, and it is hidden again in one of the three
      // view callbacks.
      if (getPresenter() != null) {
          showProgress();
          CategoryPresenter presenter = (CategoryPresenter) getPresenter();
          // The "sub_category_type" argument selects loadSubCategories; without it loadCategories is
          // used.
          if(getArguments() != null && getArguments().containsKey("sub_category_type")) {
              presenter.loadSubCategories(getContext());
          } else {
              presenter.loadCategories(getContext());
          }
      }
	  }

      @Override
      public void onCategoryToggled(int clickedPosition) {
          //Remove if already selected
          boolean isRemoved = false;
          // Removes the first entry equal to the clicked name, or adds the name if none matches.
          // For example, with ["A"] selected, clicking "A" gives [] and clicking "B" gives
          // ["A","B"].
          if(selectedCategories.size() > 0) {
              for(String selectedCategory: selectedCategories) {
                  if(TextUtils.equals(selectedCategory, allCategories.get(clickedPosition))) {
                      selectedCategories.remove(selectedCategory);
                      isRemoved = true;
                      // Leaving the loop right after remove() keeps the for-each from advancing
                      // over a modified list, which would throw ConcurrentModificationException.
                      break;
                  }
              }
          }

          if(!isRemoved) {
              selectedCategories.add(allCategories.get(clickedPosition));
          }
          updateSubmitState();
      }

      private void updateSubmitState() {
          // Submit stays disabled while the selection is empty.
          mSubmit.setEnabled(selectedCategories.size() > 0);
      }
}
