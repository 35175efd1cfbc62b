/*
 * Finds the header and recycler views under the activity's window and assigns them to
 * AllPicActivity's fields. findRequiredViewAsType throws if either id is absent or has the wrong
 * type.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class AllPicActivity_ViewBinding implements Unbinder {
  private AllPicActivity target;

  public AllPicActivity_ViewBinding(AllPicActivity target) {
    // The one-argument form searches the whole decor view of the target's window.
    this(target, target.getWindow().getDecorView());
  }

  public AllPicActivity_ViewBinding(AllPicActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllPicActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.recyclerView = null;
  }
}
