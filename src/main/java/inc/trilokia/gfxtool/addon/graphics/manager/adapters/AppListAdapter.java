/*
 * Binds a list of AppInfo items to rows showing each app's icon, name and package name. The list
 * is held by reference, so changes to it appear only after the owner notifies the adapter.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.AppInfo;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {
    String TAG = AppListAdapter.class.getSimpleName();

    PrefManager prefManager;
    private ArrayList<AppInfo> data;

    public AppListAdapter(ArrayList<AppInfo> data) {
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_app_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        // The icon is requested from Picasso as a URI with the scheme "pname" followed by the
        // package name; the launcher icon is shown as a placeholder until that load completes.
        Uri imageUri = Uri.parse("pname:" + data.get(position).getAppPkg());
        Picasso.get().load(imageUri).placeholder(R.mipmap.ic_launcher).into(myViewHolder.mIcon);

        myViewHolder.mApp.setText(data.get(position).getAppName());
        myViewHolder.mPkg.setText(data.get(position).getAppPkg());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View rowView;
        ImageView mIcon;
        private TextView mApp;
        TextView mPkg;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;

            // Views are looked up once per holder here, not on every bind.
            this.mApp = itemView.findViewById(R.id.tv_appname);
            this.mPkg = itemView.findViewById(R.id.tv_pkgname);
            this.mIcon = itemView.findViewById(R.id.iv_appicon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and creates a new one for every other row.
        return position;
    }

}
