/*
 * Lets the user pick one of four publish permissions for a group, from a list with a check mark on
 * each row. Each option's id comes from PermissionType. The option whose id equals the permission
 * passed in the "BUNDLE_DATA" extra starts checked. Row clicks go to PermissionItemClickListener,
 * which receives the adapter and the row's entity. The left navigation button goes to
 * DownVoteStateListener. savePermission sends a request only when permission differs from the
 * value the screen opened with.
 */
package net.milalio.milalio.hub.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.PublishPermissionApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.hub.PermissionType;
import net.milalio.milalio.model.PubManageEntity;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.NavigationBar;

public class PubManageActivity extends BaseActivity2 {

    private ListView listView;
    /**
     * Package-private so other classes in this package can read the options.
     */
    ArrayList<PubManageEntity> permissionEntities;
    private PubManageAdapter adapter;
    private String groupId;
    /**
     * The value the screen opened with, kept so an unchanged permission is not sent again.
     */
    private int originalPermission;
    /**
     * The current choice, package-private so classes in this package can change it.
     */
    int permission;

    public void savePermission(){
        if (permission != originalPermission){
            // For example, opening with permission 2 and choosing 3 sends "3". Leaving it at 2
            // sends nothing. The permission goes as a string, with an empty string as the second
            // argument.
            PublishPermissionApi.updatePermission(groupId, "", "" + permission,
                    new PermissionSaveCallback(this));
        }
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.pub_manage_title);
        mNavigationBar.setLeftButtonOnClickListener(new DownVoteStateListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_manage);
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getString("BUNDLE_ID");
        permission = bundle.getInt("BUNDLE_DATA");
        // Copied before any change, so savePermission can compare against it.
        originalPermission = permission;
        listView = (ListView) findViewById(R.id.pub_manage_view);
        permissionEntities = new ArrayList<>();

        // The order in which these entities are added is the order of the rows on screen.
        PubManageEntity pubManageEntity = new PubManageEntity();
        pubManageEntity.setId(PermissionType.PERMISSION_ALL.getValue());
        pubManageEntity.setName(getString(R.string.pub_manage_one));

        PubManageEntity pubManageEntity2 = new PubManageEntity();
        pubManageEntity2.setId(PermissionType.PERMISSION_ONLY_PUBLISH_CASE.getValue());
        pubManageEntity2.setName(getString(R.string.pub_manage_two));

        PubManageEntity pubManageEntity3 = new PubManageEntity();
        pubManageEntity3.setId(PermissionType.PERMISSION_ONLY_PUBLISH_POST.getValue());
        pubManageEntity3.setName(getString(R.string.pub_manage_thr));

        PubManageEntity pubManageEntity4 = new PubManageEntity();
        pubManageEntity4.setId(PermissionType.PERMISSION_NOTHING.getValue());
        pubManageEntity4.setName(getString(R.string.pub_manage_for));

        permissionEntities.add(pubManageEntity);
        permissionEntities.add(pubManageEntity2);
        permissionEntities.add(pubManageEntity3);
        permissionEntities.add(pubManageEntity4);

        // Marks every option whose id equals the starting permission. If none matches, no row
        // starts checked.
        for (PubManageEntity pubManageEntity1 : permissionEntities){
            if (pubManageEntity1.getId() == permission){
                pubManageEntity1.setIsSelect(true);
            }
        }
        adapter = new PubManageAdapter(mContext, permissionEntities);
        listView.setAdapter(adapter);
    }

    /**
     * Binds each row from the activity's permissionEntities, the same list that is passed to the
     * superclass.
     */
    class PubManageAdapter extends ListItemAdapter<List<PubManageEntity>>{

        public PubManageAdapter(Context context, List<PubManageEntity> data) {
            super(context, data);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row, so rows coming back from recycling keep
            // their layout.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.item_select_publish, null);
            }
            ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.img_select_tag);
            TextView text = (TextView) ViewHolder.get(convertView, R.id.text_select_string);

            final PubManageEntity entity = permissionEntities.get(position);
            text.setText(entity.getName());
            // The icon is set in both branches so a recycled row never keeps the previous row's
            // check state.
            if (entity.isSelect()) {

                iv.setImageResource(R.drawable.vote_item_checked);
            } else {
                iv.setImageResource(R.drawable.vote_item_normal);
            }

            // A new listener is attached on every bind, so a recycled row always acts on the
            // entity at its current position.
            convertView.setOnClickListener(new PermissionItemClickListener(this, entity));

            return convertView;
        }
    }
}
