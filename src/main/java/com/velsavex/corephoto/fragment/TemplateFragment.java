/*
 * One page of a template picker grid, hosted by TemplateActivity. The activity owns the full 2D
 * and 3D layout lists, the page size, thumbnail loading and opening of the collage editor.
 * onCreate slices the chosen list down to this page's items. The grid adapter shows one thumbnail
 * per item, and a tap hands the tapped item back to the activity.
 */
package com.velsavex.corephoto.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.TemplateActivity;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener{
    private List<ImageSource> layoutItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("TemplateActivity","onCreate()");

        int startIndexOfCurrentPage = getArguments().getInt("INTENT_START_INDEX");
        int templateType = getArguments().getInt("INTENT_LAYOUT_TYPE");
        // Type 2 picks the 3D layouts and type 1 the 2D ones.
        if (templateType == 2) {
            this.layoutItems = ((TemplateActivity)getActivity()).get3DLayouts();
        } else if (templateType == 1) {
            this.layoutItems = ((TemplateActivity)getActivity()).get2DLayouts();
        }
        int countPerPage=((TemplateActivity)getActivity()).getCountPerPage();
        // The page covers [start, start + countPerPage), clamped to the list size. For example, 20
        // items, 9 per page and start 18 give an end of 27, clamped to 20, so the page holds 2
        // items. subList returns a view backed by the activity's list.
        int endIndex = startIndexOfCurrentPage + countPerPage;
        if (endIndex > this.layoutItems.size()) {
            endIndex = this.layoutItems.size();
        }
        this.layoutItems = this.layoutItems.subList(startIndexOfCurrentPage, endIndex);

        Logger.log("TemplateActivity","fragment onCreate() countPerPage:"+countPerPage+" endIndex:"+endIndex+" ops size:"+layoutItems.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("TemplateActivity","onCreateView()");
        View rootView = inflater.inflate(R.layout.frag_template, container, false);

        // The padding dimension is doubled and applied on all four sides of each thumbnail.
        final int paddingPx = getResources().getDimensionPixelSize(R.dimen.op_padding_width)*2;

        GridView gridView=rootView.findViewById(R.id.ops_gv);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return layoutItems==null?0:layoutItems.size();
            }

            @Override
            public Object getItem(int position) {
                // No item object is needed, because clicks look up layoutItems by position
                // directly.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView tv;
                // Padding and background are set only on newly created views, since recycled
                // convertViews already carry them. Every view, new or recycled, gets its thumbnail
                // reloaded for the new position.
                if (convertView == null) {
                    tv=new ImageView(getActivity());
                    tv.setPadding(paddingPx,paddingPx,paddingPx,paddingPx);
                    tv.setBackgroundResource(R.drawable.btn_clickable_bg);
                }else{
                    tv=(ImageView)convertView;
                }

                ImageSource editorOP = layoutItems.get(position);
                ((TemplateActivity)getActivity()).loadOpThumb(tv,editorOP);
                return tv;
            }
        });
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TemplateActivity)getActivity()).goCollageEditor(layoutItems.get(position));
    }
}
