/*
 * Shows one row per DataModel with its name, first option and description. While binding each row,
 * it also records that row's config keys, their first values and its assert name and path strings
 * into public static maps and sets. Because these collections are static, every adapter instance
 * shares them and they outlive the adapter, so other code can read them after the list has been
 * shown. A row enters the maps only once RecyclerView has bound it, and binding the same data
 * again overwrites the same keys.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * Keyed by config key, each value is the string "key,firstValue,0", so "a" maps to "a,1,0".
     * hsKeys holds the same keys, and both are filled at the end of every bind.
     */
    public static HashMap<String, String> hmKeys = new HashMap<>();
    public static HashMap<String, String> hmKeysAndValues = new HashMap<>();
    public static HashSet<String> hsKeys = new HashSet<>();
    public static HashSet<String> hsKeysAndValues = new HashSet<>();
    /**
     * These five maps are keyed by the plain row key and hold the row's whole comma-separated
     * assert strings. They are rebuilt on every bind from the parallel lists below.
     */
    public static HashMap<String, String> hmIsAssertkey = new HashMap<>();
    public static HashMap<String, String> hmOriginalAssertName = new HashMap<>();
    public static HashMap<String, String> hmOriginalAssertPath = new HashMap<>();
    public static HashMap<String, String> hmModifiedAssertName = new HashMap<>();
    public static HashMap<String, String> hmModifiedAssertPath = new HashMap<>();
    /**
     * These five maps are keyed by "key+index" and hold a single comma entry of the assert strings
     * for each key and option.
     */
    public static HashMap<String, String> hmIsAssertkey1 = new HashMap<>();
    public static HashMap<String, String> hmOriginalAssertName1 = new HashMap<>();
    public static HashMap<String, String> hmOriginalAssertPath1 = new HashMap<>();
    public static HashMap<String, String> hmModifiedAssertName1 = new HashMap<>();
    public static HashMap<String, String> hmModifiedAssertPath1 = new HashMap<>();
    /**
     * Split multi keys and their value groups. They are set only for rows whose multi-key flag is
     * "True", and the rest of that same bind reads them.
     */
    String[] aMultipleKey;
    String[] aMultiplekeyValues;
    /**
     * Index-aligned lists of keys and first values for the row being bound, cleared and refilled
     * on every bind.
     */
    ArrayList<String> lKey = new ArrayList<>();
    ArrayList<String> lKeyValue = new ArrayList<>();
    /**
     * Parallel lists that gain one entry at the same index on every bind and are not cleared in
     * this class. A row bound twice therefore appears twice, and the map rebuild keeps the later
     * entry.
     */
    ArrayList<String> lIsAssertKey = new ArrayList<>();
    ArrayList<String> lOriginalAssertName = new ArrayList<>();
    ArrayList<String> lOriginalAssertPath = new ArrayList<>();
    ArrayList<String> lModifiedAssertName = new ArrayList<>();
    ArrayList<String> lModifiedAssertPath = new ArrayList<>();
    ArrayList<String> isAssertKey = new ArrayList<>();
    private static final String TAG = CustomAdapter.class.getSimpleName();
    private ArrayList<DataModel> dataSet;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtDefaultOption;
        TextView txtDefaultDesc;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.txtName = itemView.findViewById(R.id.tvConfigName);
            this.txtDefaultOption = itemView.findViewById(R.id.tvConfigOption);
            this.txtDefaultDesc = itemView.findViewById(R.id.tvConfigDesc);

        }
    }

    /**
     * Keeps the caller's list itself, so the item count and rows follow that list.
     */
    public CustomAdapter(ArrayList<DataModel> data) {
        this.dataSet = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int listPosition) {
        DataModel dataModel = dataSet.get(listPosition);
        holder.txtName.setText(dataModel.getKeyinfo());
        // Only the first comma entry of the options string is shown in the row.
        String[] defoption = dataModel.getOptions().split(",");
        holder.txtDefaultOption.setText(defoption[0]);
        holder.txtDefaultDesc.setText(dataModel.getDesc());
        String ismultikey = dataModel.getIsmultiplekeys();
        String isAssert = dataModel.getIsAssert();
        String multikey = dataModel.getMultipleskeys();
        String multikeyvalue = dataModel.getMultiplekeysvlaues();
        // Only the exact string "True" turns on multi-key handling. The flag strings must be
        // non-null, or equals throws.
        if (ismultikey.equals("True")) {
            this.aMultipleKey = multikey.split(",");
            this.aMultiplekeyValues = multikeyvalue.split(",");
            Log.d(TAG, "onBindViewHolder: " + Arrays.toString(aMultipleKey) + Arrays.toString(aMultiplekeyValues));
        }
        String key = dataModel.getKey();
        // The first comma entry of the values string is the value recorded for the main key.
        String[] values = dataModel.getValues().split(",");
        if (ismultikey.equals("True")) {
            lKey.clear();
            lKey.add(key);
            lKey.addAll(Arrays.asList(aMultipleKey));
            // Each comma group holds one multi key's values, one per option split on colons, and
            // the first option's value of each is used. For example, key "k" with multi keys
            // "a,b", values "v" and multi values "1:2,3:4" gives lKey [k,a,b] and lKeyValue
            // [v,1,3].
            lKeyValue.clear();
            lKeyValue.add(values[0]);
            for (String group : aMultiplekeyValues) {
                lKeyValue.add(group.split(":")[0]);
            }
        } else {
            lKey.clear();
            lKey.add(key);
            lKeyValue.clear();
            lKeyValue.add(values[0]);
        }
        isAssertKey.add(key);
        lIsAssertKey.add(dataModel.getIsAssert());
        lOriginalAssertName.add(dataModel.getOriginalAssertName());
        lOriginalAssertPath.add(dataModel.getOriginalAssertPath());
        lModifiedAssertName.add(dataModel.getModifiedAssertName());
        lModifiedAssertPath.add(dataModel.getModifiedAssertPath());
        String[] oname = dataModel.getOriginalAssertName().split(",");
        String[] opath = dataModel.getOriginalAssertPath().split(",");
        String[] mname = dataModel.getModifiedAssertName().split(",");
        String[] mpath = dataModel.getModifiedAssertPath().split(",");
        Log.d(TAG, "onBindViewHolder: " + oname.toString());
        Log.d(TAG, "onBindViewHolder: " + opath.toString());
        // Composite map keys take the form "key+index". With asserts, each key gets one entry per
        // option j (for example "k+0" and "k+1"). The name and path strings must then have at
        // least that many comma entries, or the array indexing throws.
        for (int i = 0; i < lKey.size(); i++) {
            // With asserts, keys [k,a] and values "v,w" produce k+0, k+1, a+0 and a+1. Both k+1
            // and a+1 take the second name and path entry, so the multi keys share the row's
            // assert strings.
            if (isAssert.equals("True")) {
                for (int j = 0; j < values.length; j++) {
                    hsKeysAndValues.add(lKey.get(i)+ "+" + j);
                    hmIsAssertkey1.put(lKey.get(i)+ "+" + j, dataModel.getIsAssert());
                    hmOriginalAssertName1.put(lKey.get(i)+ "+" + j, oname[j]);
                    hmOriginalAssertPath1.put(lKey.get(i)+ "+" + j, opath[j]);
                    hmModifiedAssertName1.put(lKey.get(i)+ "+" + j, mname[j]);
                    hmModifiedAssertPath1.put(lKey.get(i)+ "+" + j, mpath[j]);
                }
            } else {
                // Without asserts, only index 0 is recorded for each key, using the first comma
                // entry of each name and path string.
                hsKeysAndValues.add(lKey.get(i)+ "+" + 0);
                hmIsAssertkey1.put(lKey.get(i)+ "+" + 0, dataModel.getIsAssert());
                hmOriginalAssertName1.put(lKey.get(i)+ "+" + 0, oname[0]);
                hmOriginalAssertPath1.put(lKey.get(i)+ "+" + 0, opath[0]);
                hmModifiedAssertName1.put(lKey.get(i)+ "+" + 0, mname[0]);
                hmModifiedAssertPath1.put(lKey.get(i)+ "+" + 0, mpath[0]);
            }
        }
        Log.d(TAG, "key&values: K : " + hmIsAssertkey1.toString());
        Log.d(TAG, "key&values: O name" + hmOriginalAssertName1.toString());
        Log.d(TAG, "key&values: O path" + hmOriginalAssertPath1.toString());
        Log.d(TAG, "key&values: M name" + hmModifiedAssertName1.toString());
        Log.d(TAG, "key&values: M path" + hmModifiedAssertPath1.toString());
        // Rebuilds the plain-key maps from every bind so far, and a key bound more than once ends
        // up with its latest strings.
        for (int i = 0; i < isAssertKey.size(); i++) {
            hmIsAssertkey.put(isAssertKey.get(i), lIsAssertKey.get(i));
            hmOriginalAssertPath.put(isAssertKey.get(i), lOriginalAssertPath.get(i));
            hmOriginalAssertName.put(isAssertKey.get(i), lOriginalAssertName.get(i));
            hmModifiedAssertPath.put(isAssertKey.get(i), lModifiedAssertPath.get(i));
            hmModifiedAssertName.put(isAssertKey.get(i), lModifiedAssertName.get(i));
        }

        // lKeyValue must be at least as long as lKey, or get(i) throws; in the multi-key case that
        // means at least as many value groups as multi keys. With key "k", value "v", multi keys
        // "a,b" and groups "1:2,3:4", hmKeys gains k→"k,v,0", a→"a,1,0" and b→"b,3,0".
        for (int i = 0; i < lKey.size(); i++) {
            hmKeys.put(lKey.get(i), (lKey.get(i)) + "," + lKeyValue.get(i) +","+ 0);
            hsKeys.add(lKey.get(i));
        }
        Log.d(TAG, "Hashmap: " + hmKeys.toString());
        Log.d(TAG, "Hashmapkey: " + hsKeys.toString());

        Log.i(TAG, "isAssert: " + hmIsAssertkey.toString());
        Log.i(TAG, "hmOriginalAssertPath: " + hmOriginalAssertPath.toString());
        Log.i(TAG, "hmOriginalAssertName: " + hmOriginalAssertName.toString());
        Log.i(TAG, "hmModifiedAssertPath: " + hmModifiedAssertPath.toString());
        Log.i(TAG, "hmModifiedAssertName: " + hmModifiedAssertName.toString());

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
