/*
 * A file list row that shows one FileInfo: its name with every case-insensitive match of the
 * search query highlighted, a size line for sized non-directories, a type icon and a favourite
 * button. Children are found in onFinishInflate, and bind then fills them for an entry. applySkin
 * and setFavorite pass the theme and the favourite state on to the skinned children.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavio.entities.ThemePalette;
import com.obvavio.layouts.skin.SkinnableFileIcon;
import com.obvavio.layouts.skin.SkinnedFavoriteButton;
import com.obvavio.tordanix.ColorIds;
import com.obvavio.tordanix.DrawableIds;
import com.obvavio.tordanix.ResourceIds;
import com.obvavio.tordanix.StringIds;
import com.tordanix.entities.FileInfo;

public class FileLayout extends RelativeLayout {
	private SkinnableFileIcon fileIcon;
	public SkinnedFavoriteButton favoriteButton;
	private TextView nameView, sizeView;
	private FileInfo fileInfo;
	/**
	 * Mirrors the state last pushed to favoriteButton, so isFavorite answers without asking the
	 * button.
	 */
	private boolean favorite;
	
	public final FileInfo getFileInfo() {
		return this.fileInfo;
	}
	
	public final void setFavoriteClickListener(android.view.View.OnClickListener onClickListener) {
		this.favoriteButton.setOnClickListener(onClickListener);
	}
	
	public final void applySkin(ThemePalette theme) {
		this.favoriteButton.setSkin(theme);
		this.fileIcon.setSkin(theme);
	}
	
	/**
	 * The query is matched against lower-cased copies of the name, so a query of "Doc" highlights
	 * "doc", "DOC" and "Doc" alike. A null or empty query leaves the name unmarked.
	 */
	public final void bind(FileInfo fileInfo, String searchQuery) {
		this.fileInfo = fileInfo;
		SpannableString fileName = new SpannableString(this.fileInfo.getFileName());
		
		if(searchQuery != null && searchQuery.length() > 0) {
			String lowerName = this.fileInfo.getFileName().toLowerCase();
			String lowerQuery = searchQuery.toLowerCase();
			
			int backgroundColor = getContext().getResources().getColor(ColorIds.searchHighlightColor);
			int foregroundColor = getContext().getResources().getColor(android.R.color.white);

			// Each search restarts one character after the previous hit, so overlapping matches
			// are all marked. For example, the query "aa" in "aaa" finds positions 0 and 1, and
			// the search from 2 returns -1.
			for(int i = lowerName.indexOf(lowerQuery); i >= 0; i = lowerName.indexOf(lowerQuery, i + 1)) {
				// Every hit gets two spans over the same range: a background in the highlight
				// colour and a white foreground.
				fileName.setSpan(new BackgroundColorSpan(backgroundColor), i, i + lowerQuery.length(), Spanned.SPAN_COMPOSING);
				fileName.setSpan(new ForegroundColorSpan(foregroundColor), i, i + lowerQuery.length(), Spanned.SPAN_COMPOSING);
			}
		}
		
		this.nameView.setText(fileName);
		
		// The size line appears only for non-directories with a known FileSize. Otherwise GONE
		// removes it from the layout entirely.
		if(!this.fileInfo.isDirectory() && this.fileInfo.FileSize != null) {
			final String sizeString = getResources().getString(StringIds.fileSizeLabel);
			this.sizeView.setText(sizeString + ": " + this.fileInfo.humanReadableFileSize(getContext()));
			this.sizeView.setVisibility(View.VISIBLE);
		}
		else {
			this.sizeView.setVisibility(View.GONE);
		}
		
		// IsHDD outranks the file type when choosing the icon.
		if(this.fileInfo.IsHDD) {
			this.fileIcon.setImageResource(DrawableIds.hddIcon);
		}
		else {
			switch(this.fileInfo.getFileType()) {
			case Directory:
				this.fileIcon.setImageResource(DrawableIds.folderIcon);
				break;
			case Video:
				this.fileIcon.setImageResource(DrawableIds.videoIcon);
				break;
			case Audio:
				this.fileIcon.setImageResource(DrawableIds.audioIcon);
				break;
			case Image:
				this.fileIcon.setImageResource(DrawableIds.imageIcon);
				break;
			case Generic:
				this.fileIcon.setImageResource(DrawableIds.genericFileIcon);
				break;
			// Any other type leaves whatever icon was set before unchanged.
			default:
				break;
			}
		}
	}
	
	public final void setFavorite(boolean favorite) {
		this.favorite = favorite;
		this.favoriteButton.setFavorite(this.favorite);
	}
	
	public final boolean isFavorite() {
		return this.favorite;
	}

	public FileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.fileIcon = (SkinnableFileIcon)findViewById(ResourceIds.fileIcon);
		this.nameView = (TextView)findViewById(ResourceIds.fileName);
		this.sizeView = (TextView)findViewById(ResourceIds.fileSize);
		this.favoriteButton = (SkinnedFavoriteButton)findViewById(ResourceIds.favoriteButton);
	}

	/**
	 * Forwards the selected state to each direct child instead of calling super, so the row's own
	 * selected state stays as it was.
	 */
	@Override
	public void setSelected(boolean selected) {
		for(int i = 0;i < getChildCount();i++) {
			View child = getChildAt(i);
			child.setSelected(selected);
		}
	}
}
