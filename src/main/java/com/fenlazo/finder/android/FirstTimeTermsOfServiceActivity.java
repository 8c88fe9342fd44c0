/*
 * Shows the terms of use, one RecyclerView row per string of the terms_of_use_array resource
 * rendered as HTML. Accept is disabled until the end of the list is visible. Accept returns
 * RESULT_OK and cancel just closes the screen.
 */
package com.fenlazo.finder.android;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.cydalix.finder.mobile.R;

/**
 * Terms of Service screen for First time sign up.
 */
public class FirstTimeTermsOfServiceActivity extends TrackedActivity {

  @BindView(R.id.scroll_to_bottom)
  public TrackedTextView scrollToBottom;

  @BindView(R.id.accept_button)
  public TrackedButton acceptButton;

  @BindView(R.id.cancel_button)
  public TrackedButton cancelButton;

  @BindView(R.id.terms_list)
  public RecyclerView termsList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.first_time_terms_of_service);
    ButterKnife.bind(this);
    setupTermsList();
  }

  /**
   * Accept starts disabled. Once the list is laid out, and on each scroll-state change, it is
   * enabled when the list can no longer scroll down.
   */
  public final void setupTermsList() {
    setAcceptState(false);
    TermsAdapter termsAdapter = new TermsAdapter(getResources().getStringArray(R.array.terms_of_use_array));
    termsList.setLayoutManager(new LinearLayoutManager(this));
    termsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false once nothing more lies below, meaning the last row is in
        // view.
        FirstTimeTermsOfServiceActivity.this.setAcceptState(!recyclerView.canScrollVertically(1));
      }
    });

    termsList.setAdapter(termsAdapter);
    // Terms that fit on the screen show their end without a scroll.
    termsList.post(new Runnable() {
      @Override
      public void run() {
        setAcceptState(!termsList.canScrollVertically(1));
      }
    });
  }

  /**
   * Accept sets RESULT_OK before finishing; cancel finishes without setting a result, so the
   * caller gets the default canceled result.
   */
  @OnClick({R.id.cancel_button, R.id.accept_button})
  public void onClick(View view) {
    int viewId = view.getId();
    switch (viewId) {
      case R.id.accept_button:
        setResult(Activity.RESULT_OK);
        finish();
        break;
      case R.id.cancel_button:
        finish();
        break;
    }
  }

  /**
   * The scroll hint is hidden when accept is enabled but never shown again, so after reaching the
   * end once and scrolling back up, accept is disabled with no hint.
   */
  public final void setAcceptState(boolean enable) {
    if (enable) {
      acceptButton.setEnabled(true);
      scrollToBottom.setVisibility(View.GONE);
    } else {
      acceptButton.setEnabled(false);
    }
  }

  /**
   * Keeps the array it is given; the item count is its length, and each row shows one entry.
   */
  public static class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {
    public String[] terms;

    /**
     * Holds the text view of a single terms row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
      public final TextView textView;

      public ViewHolder(View v) {
        super(v);
        // Each row layout must contain a terms_item_text TextView.
        textView = (TextView) v.findViewById(R.id.terms_item_text);
      }

      public TextView getTextView() {
        return textView;
      }
    }

    public TermsAdapter(String[] terms) {
      this.terms = terms;
    }

    @Override
    @NonNull
    public FirstTimeTermsOfServiceActivity.TermsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // create a new view
      View termsRowItemView = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.terms_row_item, parent, false);

      return new ViewHolder(termsRowItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstTimeTermsOfServiceActivity.TermsAdapter.ViewHolder holder, int position) {
      // From API 24 the two-argument fromHtml with legacy mode is used; older versions use the
      // one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        holder.getTextView().setText(Html.fromHtml(terms[position], Html.FROM_HTML_MODE_LEGACY));
      } else {
        holder.getTextView().setText(Html.fromHtml(terms[position]));
      }
    }

    @Override
    public int getItemCount() {
      return terms.length;
    }
  }
}
