/*
 * Shows a list of important links in a RecyclerView and opens the tapped one in a browser.
 * onAttach keeps the hosting HomeActivity. onViewCreated binds the list with ButterKnife, colors
 * the screen, sets the title and then attaches LinkListAdapter. The adapter builds matching title
 * and link lists from two string-array resources, and may append a Help entry for the current
 * client. Each row opens the link at its own position.
 */
package com.bridafen.manubhai.sudip.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class LinksFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.linkList)
    RecyclerView linkList;

    private HomeActivity homeActivity;

	public LinksFragment() {
		// Required empty public constructor
	}

	public static LinksFragment newInstance() {
		return new LinksFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a HomeActivity host is stored. The adapter takes its inflater from it, so the
		// adapter must be created after attach.
		if (context instanceof HomeActivity)
			homeActivity = (HomeActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.activity_links, container, false);
	}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the adapter is set, because it fills the linkList field used
        // below.
        ButterKnife.bind(this, view);

        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        view.findViewById(R.id.webView).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

        new TitleHandler().setTitle(view, getString(R.string.important_links));
        linkList.setAdapter(new LinkListAdapter());
    }

    /**
     * Titles and links are kept in two lists matched by index. The row count comes from the
     * titles, so both string arrays need the same length for every title to have a link.
     */
    private class LinkListAdapter extends RecyclerView.Adapter<LinkListAdapter.ViewHolder> {
        private ArrayList<String> titleList = new ArrayList<>();
        /**
         * Inside the adapter this name means this list of URL strings, not the fragment's
         * RecyclerView of the same name.
         */
        private ArrayList<String> linkList = new ArrayList<>();

        private LayoutInflater inflater;

        private LinkListAdapter() {
            String[] title = getResources().getStringArray(R.array.links_titles);
            String[] link = getResources().getStringArray(R.array.links);

            titleList.addAll(Arrays.asList(title));
            linkList.addAll(Arrays.asList(link));

            // When the current client has a help PDF link, a Help row is appended to both lists.
            // With three titles and three links the list then shows four rows, with Help at
            // position 3.
            if (!xClients.getClientFromPackege(xApplication.getPackage()).helpPDFLink.isEmpty()) {
                titleList.add("Help");
                linkList.add(xClients.getClientFromPackege(xApplication.getPackage()).helpPDFLink);
            }

            inflater = LayoutInflater.from(homeActivity);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.links_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.title.setText(titleList.get(position));
            holder.link.setText(linkList.get(position));
        }

        @Override
        public int getItemCount() {
            return titleList.size();
        }

        /**
         * Background and text colors are set once per holder; onBindViewHolder only swaps the text
         * when the holder is reused for another row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title, link;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                itemView.findViewById(R.id.r_main_lin).setBackground(ObjectHolder.custDrawable.setDualCorneredDrawable());
                title = itemView.findViewById(R.id.title);
                title.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

                link = itemView.findViewById(R.id.link);
                link.setTextColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // The row index is read at tap time, so the opened URL matches the row the
                        // holder currently shows.
                        browserIntent.setData(Uri.parse(linkList.get(getAdapterPosition())));
                        startActivity(browserIntent);
                    }
                });
            }


        }
    }

    @Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View view) {

	}

	public void onButtonPressed(Uri uri) {
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}


}
