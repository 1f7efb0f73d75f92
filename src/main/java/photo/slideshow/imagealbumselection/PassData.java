package photo.slideshow.imagealbumselection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import photo.slideshow.object.AlbumImages;
import photo.slideshow.object.GallaryAlbum;

public class PassData implements Parcelable{
	
	ArrayList<AlbumImages> albumdata;
	private static final long serialVersionUID = -3133566939849429519L;
	
	public PassData(ArrayList<AlbumImages> albumdata) {
		super();
		this.albumdata = albumdata;
	}

	public PassData(ArrayList<GallaryAlbum> galleryData , int check) {
		super();
		setGalleryData(galleryData);
		
	}

	
	
	public ArrayList<AlbumImages> getAlbumData() {
		return albumdata;
	}

	public void setAlbumData(ArrayList<AlbumImages> albumdata) {
		this.albumdata = albumdata;
	}

	private ArrayList<GallaryAlbum> galleryData;

	public ArrayList<GallaryAlbum> getGalleryData() {
		return galleryData;
	}

	public void setGalleryData(ArrayList<GallaryAlbum> galleryData) {
		this.galleryData = galleryData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
