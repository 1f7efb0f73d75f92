/*
 * Parcelable holder that carries a list of album images and a list of gallery albums between
 * components. Each list is written as its size, or -1 for null, followed by the fields of every
 * element. CREATOR reads the same sequence back, so writeToParcel and createFromParcel must change
 * together.
 */
package photo.slideshow.imagealbumselection;

import android.net.Uri;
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

	/**
	 * The extra int sets this constructor apart from the album one, since both take an ArrayList
	 * and those erase to the same type. Album data stays null here.
	 */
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
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// For example, a null album list and two gallery albums write -1, then 2, then five fields
		// per album.
		dest.writeInt(albumdata == null ? -1 : albumdata.size());
		if (albumdata != null)
			for (AlbumImages img : albumdata) {
				dest.writeParcelable(img.imgUri, flags);
				// writeValue records a type tag, so a boxed imgId, including null, survives and is
				// read back with readValue.
				dest.writeValue(img.imgId);
				dest.writeInt(img.imgPos);
			}
		dest.writeInt(galleryData == null ? -1 : galleryData.size());
		if (galleryData != null)
			for (GallaryAlbum album : galleryData) {
				dest.writeString(album.bucketName);
				dest.writeString(album.bucketId);
				dest.writeParcelable(album.imgUri, flags);
				dest.writeInt(album.imgId);
				dest.writeInt(album.count);
			}
	}

	public static final Creator<PassData> CREATOR = new Creator<PassData>() {
		@Override
		public PassData createFromParcel(Parcel in) {
			ArrayList<AlbumImages> albumdata = null;
			int size = in.readInt();
			// A negative size restores null rather than an empty list, keeping the null versus
			// empty distinction made by writeToParcel.
			if (size >= 0) {
				albumdata = new ArrayList<AlbumImages>();
				for (int i = 0; i < size; i++)
					albumdata.add(new AlbumImages((Uri) in.readParcelable(Uri.class.getClassLoader()),
							(Integer) in.readValue(Integer.class.getClassLoader()), in.readInt()));
			}
			PassData data = new PassData(albumdata);
			size = in.readInt();
			if (size >= 0) {
				// galleryData is assigned directly because the album constructor leaves it null.
				data.galleryData = new ArrayList<GallaryAlbum>();
				for (int i = 0; i < size; i++) {
					GallaryAlbum album = new GallaryAlbum();
					album.bucketName = in.readString();
					album.bucketId = in.readString();
					album.imgUri = in.readParcelable(Uri.class.getClassLoader());
					album.imgId = in.readInt();
					album.count = in.readInt();
					data.galleryData.add(album);
				}
			}
			return data;
		}

		@Override
		public PassData[] newArray(int size) {
			return new PassData[size];
		}
	};

}
