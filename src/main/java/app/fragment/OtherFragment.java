/*
 * Builds a vertical list of categories read from the story_category.json asset. Each JSON object
 * becomes a Category with an int id, a name, an image value and an app_name. The list is handed to
 * an ItemAdapter tagged "other". Parsing and adapter setup run on every view creation, refilling
 * the fragment's items list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ShareHelper;
import app.adapter.ItemAdapter;
import app.model.Category;

import androidx.fragment.app.Fragment;

import com.fennolor.lifeHacks.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Lives as long as the fragment, not its view, so it outlasts view recreation and is refilled
     * by each onCreateView.
     */
    public List<Category> items = new ArrayList<>();
    public OtherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other, container, false);

        recyclerView = rootView.findViewById(R.id.recycler);

        // Vertical and not reversed, so the first JSON entry is shown at the top.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // A malformed file or a missing key stops the whole load. No adapter is set, so the list
        // stays blank, and entries parsed so far stay in items. A recreated view starts from an
        // empty list.
        try{
            String jsonString =  ShareHelper.readAsset(getContext(), "story_category.json");
            JSONArray array = new JSONArray(jsonString);
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Every object needs _id as an int and name, img and app_name as values readable
                // as strings. getInt also accepts a numeric string, so "7" reads as 7.
                int id = object.getInt("_id");
                String catName = object.getString("name");
                String catIcon = object.getString("img");
                String app_name = object.getString("app_name");
                items.add(new Category(id,catName,catIcon,app_name));
            }
            // A new adapter is made on each view creation over the same items list, so the adapter
            // sees the list this loop just filled.
            adapter =new ItemAdapter(getContext(),items,"other");
            recyclerView.setAdapter(adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return rootView;
    }


}
