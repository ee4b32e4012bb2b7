/*
 * Builds a vertical list of quote categories read from the categories.json asset. Each JSON object
 * gives an int id, a category name and an image value, which form a three-argument Category. The
 * filled list goes to an ItemAdapter tagged "quote", set on the RecyclerView. The work repeats on
 * each view creation.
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

public class QuoteFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Belongs to the fragment rather than the view, so entries from an earlier view stay here
     * until the next parse clears them.
     */
    public List<Category> items = new ArrayList<>();
    public QuoteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quote, container, false);

        recyclerView = rootView.findViewById(R.id.recycler);

        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Any JSONException leaves the list without an adapter. The kept items are cleared first,
        // so a recreated view lists each entry once.
        try{
            String jsonString =  ShareHelper.readAsset(getContext(), "categories.json");
            JSONArray array = new JSONArray(jsonString);
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // These keys differ from the story categories: id instead of _id, category_name
                // instead of name, and no app_name. A missing key throws and stops the load.
                int id = object.getInt("id");
                String catName = object.getString("category_name");
                String catIcon = object.getString("img");
                items.add(new Category(id,catName,catIcon));
            }
            // The "quote" tag and the three-argument categories are what set this list apart from
            // the other fragment's adapter.
            adapter =new ItemAdapter(getContext(),items,"quote");
            recyclerView.setAdapter(adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return rootView;
    }


}
