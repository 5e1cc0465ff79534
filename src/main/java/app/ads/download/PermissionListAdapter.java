/*
 * Backs a list of PermissionEntity rows that only show a title and never respond to clicks. Each
 * entity's n() picks one of two row layouts, parent (0) or child (1). getView inflates the
 * matching layout only when no recycled view is given, and caches its TextView in a ParentHolder
 * or ChildHolder tag. Titles come from m(). While ke.Code reports true for the list, the count and
 * item methods return zero or null.
 */
package app.ads.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pl.weldevo.drumloops.R;
import com.huawei.hms.ads.fh;
import com.huawei.hms.ads.ke;
import com.huawei.openalliance.ad.inter.data.PermissionEntity;

import java.util.List;

/**
 * 授权用户保护声明列表显示数据适配器
 */
public class PermissionListAdapter extends BaseAdapter {

    public Context context;

    public List<PermissionEntity> permissions;

    public LayoutInflater inflater;

    public PermissionListAdapter(Context context, List<PermissionEntity> permissions) {
        this.context = context;
        this.permissions = permissions;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every position is disabled, so no row responds to clicks or shows a selection.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // While ke.Code reports true for the list, the adapter shows zero rows, so ListView never
        // asks getView for a position.
        return ke.Code(permissions) ? 0 : permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return ke.Code(permissions) ? null : permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ke.Code(permissions) ? 0 : position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0..1 here: 0 for parent rows
        // and 1 for child rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's n() value decides the row layout, and getView only binds types 0 and 1.
        return ke.Code(permissions) ? 0 : permissions.get(position).n();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionEntity permissionEntity = permissions.get(position);
        int type = getItemViewType(position);
        ChildHolder childHolder;
        ParentHolder parentHolder;
        // Any other type falls to default, which binds nothing and returns convertView as given.
        switch (type) {
            case 0:
                // ListView only recycles views of the same type, so a non-null convertView here
                // carries a ParentHolder tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.hiad_permission_dialog_parent_item, parent, false);
                    parentHolder = new ParentHolder(convertView);
                    convertView.setTag(parentHolder);
                } else {
                    parentHolder = (ParentHolder) convertView.getTag();
                }

                String parentTitle = permissionEntity.m();
                TextView parentTextView = parentHolder.textView;
                // Null or empty titles become blank text, so a recycled row does not keep the
                // previous entity's title.
                if (TextUtils.isEmpty(parentTitle)) {
                    parentTitle = "";
                }
                parentTextView.setText(parentTitle);
                break;
            case 1:
                // Same inflate-or-reuse pattern as the parent case, using the child layout and
                // ChildHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.hiad_permission_dialog_child_item, parent, false);
                    childHolder = new ChildHolder(convertView);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }

                String childTitle = permissionEntity.m();
                TextView childTextView = childHolder.textView;
                if (TextUtils.isEmpty(childTitle)) {
                    childTitle = "";
                }
                childTextView.setText(childTitle);
                break;
            default:
                break;
        }
        // Logs the position and current time each time a row is bound.
        fh.Code("AppPermissionsDialog", "getView, time:" + System.currentTimeMillis() + ", position:" + position);
        return convertView;
    }


    /**
     * Holds the parent row's title TextView so that findViewById runs only once per inflated row.
     */
    public static class ParentHolder {

        public TextView textView;

        public ParentHolder(View view) {
            textView = (TextView) view.findViewById(R.id.hiad_permissions_dialog_parent_tv);
        }
    }

    /**
     * Same caching for the child row's title TextView.
     */
    public static class ChildHolder {

        public TextView textView;

        public ChildHolder(View view) {
            textView = (TextView) view.findViewById(R.id.hiad_permissions_dialog_child_tv);
        }
    }
}
