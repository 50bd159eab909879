/*
 * Shows downloadable configurations as rows with a name, version and description. Each row has an
 * install button that hands the entry's link to whichever app handles viewing that URI.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.MyApplication;

import java.util.ArrayList;

public class RecyclerViewConfiguration extends RecyclerView.Adapter<RecyclerViewConfiguration.MyViewHolder> {

    /**
     * Rows are built directly from this list, and the adapter keeps the caller's list itself.
     */
    private ArrayList<CloudConfigurations> data;

    public RecyclerViewConfiguration(ArrayList<CloudConfigurations> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_configuration_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        CloudConfigurations cloudConfigurations = data.get(position);
        holder.mApp.setText(cloudConfigurations.getName());
        holder.mVersion.setText(cloudConfigurations.getVersion());
        holder.mDesc.setText(cloudConfigurations.getDescription());

        holder.mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up by the holder's position at click time, so it still
                // matches the row after the list has changed.
                final Intent i = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(data.get(holder.getAdapterPosition()).getLink()));
                // Android requires this flag when an activity is started from a non-Activity
                // context, such as the application context used here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so the holders keep no reference to the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View rowView;
        private TextView mApp;
        TextView mVersion;
        TextView mDesc;
        Button mInstall;


        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            mApp = itemView.findViewById(R.id.tv_name);
            mVersion = itemView.findViewById(R.id.tv_version);
            mDesc = itemView.findViewById(R.id.tv_desc);
            mInstall = itemView.findViewById(R.id.btn_install);

        }
    }

    /**
     * Opens the URL in a Custom Tab with a white toolbar and the dark primary color on the
     * secondary toolbar. The tab is started from the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. Any exception while building or launching it is printed and
     * swallowed.
     */
    void webtab(String url){
        try {
            Uri uri = Uri.parse(url);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(MyApplication.getAppContext(),R.color.colorWhite));
            builder.setSecondaryToolbarColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(MyApplication.getAppContext(),uri);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
