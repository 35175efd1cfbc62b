/*
 * Binds the header, list and refresh layout of ParentChildTaskActivity to its fields. It searches
 * the given root view, or the window's decor view by default, and throws when a view is missing or
 * has the wrong type. unbind nulls those fields and can run only once.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class ParentChildTaskActivity_ViewBinding implements Unbinder {
  private ParentChildTaskActivity target;

  public ParentChildTaskActivity_ViewBinding(ParentChildTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentChildTaskActivity_ViewBinding(ParentChildTaskActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ParentChildTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first makes any later unbind throw.
    this.target = null;

    target.headTitle = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
