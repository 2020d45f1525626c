/*
 * Loads a raw resource that packs a table of image regions ahead of an encoded image. It fills obj
 * with the region values, then decodes the image and uploads it into tex as a GL texture. The
 * header holds image width, height and region count as ints read by main.cutil.getInt. po is a
 * one-element cursor that every read advances in place. Delete drops the region array.
 */
package ddd.engine;

import TalviRio.ImgProcess;
import TalviRio.MainClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.util.Log;

import ddd.engine.graphics.TextureEx;

import java.io.InputStream;

public class IDA_Format
{
	public int 				cnt;
	public IDA_Object[]	obj;
	public float			imgWidth, imgHeight;

	public class IDA_Object
	{
		public float x, y, w, h;
		public float cx, cy;
		public float rx, ry;
		public int collsion_size;
	};

	public void Load( Context mContext, MainClass main, int ID,
			TextureEx tex )
	{
		int[] po = new int[1];
		InputStream is;
		byte[] dat;

		try
		{
			is = mContext.getResources().openRawResource( ID );
			int filelength = is.available();

			dat = new byte[filelength];
			is.read( dat );
			is.close();

			imgWidth = main.cutil.getInt( dat, po );
			imgHeight = main.cutil.getInt( dat, po );
			cnt = main.cutil.getInt( dat, po );

			obj = new IDA_Object[cnt];

			for( int i = 0; i < cnt; i++ )
			{
				// Skips four bytes at the start of each region record before its nine int fields
				// are read.
				po[0] += 4;
				obj[i] = new IDA_Object();
				obj[i].x = main.cutil.getInt( dat, po );
				obj[i].y = main.cutil.getInt( dat, po );
				obj[i].w = main.cutil.getInt( dat, po );
				obj[i].h = main.cutil.getInt( dat, po );

				obj[i].cx = main.cutil.getInt( dat, po );
				obj[i].cy = main.cutil.getInt( dat, po );

				obj[i].rx = main.cutil.getInt( dat, po );
				obj[i].ry = main.cutil.getInt( dat, po );

				obj[i].collsion_size = main.cutil.getInt( dat, po );

				// Skips the record's variable-length block of collsion_size bytes, so that the
				// next record, and finally the image, start at the right offset. A size of zero or
				// less skips nothing.
				if( obj[i].collsion_size > 0 )
					po[0] += obj[i].collsion_size;
			}

			// the image data follows the object table
			Bitmap bit = BitmapFactory.decodeByteArray( dat, po[0],
					dat.length - po[0] );

			tex.w = bit.getWidth();
			tex.h = bit.getHeight();
			tex.texw = bit.getWidth();
			tex.texh = bit.getHeight();


			// The filter settings and texImage2D act on the texture bound to GL_TEXTURE_2D, so
			// they must follow these two calls. This must run while a GL context is current.
			ImgProcess.makeTexture( tex );
			ImgProcess.setTexture( tex );

			GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D,
					GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR );
			GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D,
					GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR );

			GLUtils.texImage2D( GLES10.GL_TEXTURE_2D, 0, bit, 0 );

			bit.recycle();
			dat = null;
		}
		catch( Exception e )
		{
			// Any exception is only logged with the resource ID. Fields that were already read
			// keep their values.
			Log.i( "ErrorLog", "FileLoad Error : " + ID );
		}
	}

	public void Delete()
	{
		for( int i = 0; i < cnt; i++ )
		{
			obj[i] = null;
		}

		obj = null;

		System.gc();
	}
}
