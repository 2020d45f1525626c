/*
 * Holds 2D drawing helpers for two back ends: OpenGL ES 1.0 quads drawn from TextureEx objects,
 * and Android Canvas drawing of Bitmap and BitmapEx images. Images come from packed raw resources
 * (an entry count, then an offset/size pair per entry, then the encoded images). Before loading,
 * images can be recoloured through the ChangePal/ChangeAllPal table, and they end up as Bitmaps or
 * as power-of-two textures. Text is drawn on a Canvas, with inline '$' codes for colour and line
 * breaks, and then uploaded as a texture. The GL draw calls share the scratch arrays pos and info,
 * the blend pair agoBlend/nowBlend and the texture name in agoTexture, so they must run one at a
 * time on the thread that owns the GL context. Touch areas live in tp as rectangles whose right
 * and bottom hold width and height; the touch-drawing helpers fill them and checkTp tests them.
 */
package TalviRio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.util.Log;

import ddd.engine.FXG_Animation;
import ddd.engine.FXG_PartAnimation;
import ddd.engine.IDA_Format;
import ddd.engine.OffscreenBuffer;
import ddd.engine.graphics.BitmapEx;
import ddd.engine.graphics.TextureEx;
import ddd.engine.graphics.dRect;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ImgProcess {
	private static final boolean TOUCH_POS_DEBUG = false;
	/**
	 * Counts text textures created by the Create* text methods. It is compared against 10 but
	 * never reset here, so from the tenth text texture on, every such call requests a garbage
	 * collection.
	 */
	private int gcCount = 0;

	/**
	 * The POS_ values select left, right or centre placement for the text and number helpers. They
	 * are compared for equality, unlike the bit-packed align codes that follow, where the low
	 * nibble moves x and the high nibble moves y.
	 */
	final int POS_LEFT = 10;
	final int POS_RIGHT = 20;
	final int POS_CENTER = 30;
	/** No align value **/
	final int NONE = 0;
	/** Image POS V_LEFT values **/
	final int V_LEFT = 1;
	/** Image POS V_RIGHT values **/
	final int V_RIGHT = 2;
	/** Image POS V_CENTER values **/
	final int V_CENTER = 3;
	/** Image POS H_TOP values **/
	final int H_TOP = 16;
	/** Image POS H_BOTTOM values **/
	final int H_BOTTOM = 32;
	/** Image POS H_CENTER values **/
	final int H_CENTER = 48;
	/** Image Position LEFT_TOP Value **/
	final int LEFT_TOP		= V_LEFT	+ H_TOP;
	/** Image Position LEFT_BOTTOM Value **/
	final int LEFT_BOTTOM	= V_LEFT	+ H_BOTTOM;
	/** Image Position LEFT_CENTER Value **/
	final int LEFT_CENTER	= V_LEFT	+ H_CENTER;
	/** Image Position RIGHT_TOP Value **/
	final int RIGHT_TOP	= V_RIGHT	+ H_TOP;
	/** Image Position RIGHT_BOTTOM Value **/
	final int RIGHT_BOTTOM	= V_RIGHT	+ H_BOTTOM;
	/** Image Position RIGHT_CENTER Value **/
	final int RIGHT_CENTER	= V_RIGHT	+ H_CENTER;
	/** Image Position CENTER_TOP Value **/
	final int CENTER_TOP	= V_CENTER	+ H_TOP;
	/** Image Position CENTER_BOTTOM Value **/
	final int CENTER_BOTTOM	= V_CENTER	+ H_BOTTOM;
	/** Image Position CENTER Value **/
	final int CENTER		= V_CENTER	+ H_CENTER;
	/** Font Large Width Value **/
	final int Font_Width = 22;
	final int Font_Eng_Width = 14;
	/**
	 * The EFF_ values pick a glBlendFunc pair in SetBlend; EFF_NONE is 0, so SetBlend(0) selects
	 * it.
	 */
	public final int EFF_NONE = 0;
	public final int EFF_DODGE = 1;
	public final int EFF_ALPHA = 2;
	public final int EFF_DODGE_ONE = 3;
	public final int EFF_SHADOW = 4;
	/**
	 * Registrations added by LoadImg(TextureEx[]...). ReleaseImg and CreateImg use them to drop
	 * and rebuild texture pixel data, and DeleteTexture removes them by array identity.
	 */
	public List<structImgData> imgList = new LinkedList<structImgData>();

	/**
	 * One LoadImg registration: resource id, first packed entry, entry count, first destination
	 * slot and the destination array itself. That is enough for LoadImgNoMgr to reload the same
	 * range into the same TextureEx objects.
	 */
	class structImgData
	{
		int mResID;
		int mStartPo;
		int mCount;
		int mPo;
		TextureEx[] tex;
	}

	Resources res;
	/**
	 * Texture name that setTexture compares against to skip a bind. makeTexture and delTexture put
	 * it back to 65278 whenever the name it holds is regenerated or deleted, so a stale match
	 * cannot hide a needed bind.
	 */
	static int agoTexture = 65278;
	static Bitmap bitsize;

	/**
	 * Only index 0 of LCDBuffer exists, so SaveLCD, SaveLCDGray and RestoreLCD accept buffIdx 0
	 * only.
	 */
	private static final int LCDBufferCount = 1;
	/**
	 * Filled by Load() from entries 1 to 9 of R.raw.comm. CreateChatImg uses slots 0-3 as corners,
	 * 4 and 5 as the left and right edges, and 6 and 7 as the top and bottom edges.
	 */
	Bitmap[] chatBitmap = new Bitmap[9];
	/**
	 * When set by ChangeAllPal, every non-transparent pixel of the next loaded image becomes
	 * changepal[0][0] and ChangePal calls are ignored. The flag is cleared at the end of most load
	 * calls.
	 */
	boolean AllChange;
	int ChangePalCount;
	/**
	 * Pairs of {source colour, replacement colour} built by ChangePal. The first ChangePalCount
	 * rows are valid, and the table holds at most 50 pairs.
	 */
	int[][] changepal;
	/**
	 * Thirty touch rectangles stored as left, top, width (in right) and height (in bottom).
	 * checkTp reads them in that form.
	 */
	Rect[] tp;
	/**
	 * Wrap width for the Canvas DrawStr. DrawStrWid and DrawStrWidNone set it only for the length
	 * of one call and set it back to -1, which turns wrapping off.
	 */
	int fontWid;
	/**
	 * Integer scale multiplier for the Canvas number helpers. DrawNumBig sets it from Size/100 and
	 * sets it back to 0 when it finishes; DrawNum raises 0 or less to 1.
	 */
	int imgSize;
	TextureEx[] LCDBuffer;
	GL10 mGl;
	Paint cPaint,alphapaint,normalPaint, antiPaint, strPaint;

	/** Digit set offsets into num **/
	public static final int NUM0 = 0;
	/**
	 * The digit d of set NUMk is num[NUMk + d], so each set needs ten consecutive slots starting
	 * at its offset, inside the 68-entry num array.
	 */
	public static final int NUM1 = 11;
	public static final int NUM2 = 23;
	public static final int NUM3 = 33;
	public static final int NUM4 = 43;

	public final static int MARK_NUMBER = 1;

	/**
	 * Colour components stored by SetColor and used only by FillRectAlpha through glColor4f.
	 */
	float rr,gg,bb;
	/**
	 * Text size saved by setTextSize so that restoreTextSize can undo one change. Nested calls
	 * overwrite it.
	 */
	int agoTextSize;
	OffscreenBuffer []	OffBuffer;

	ByteBuffer g_VerByteBuffer;
	ByteBuffer g_TexByteBuffer;
	FloatBuffer g_VerFloatBuffer;
	FloatBuffer g_TexFloatBuffer;

	int LastBufferID;
	String textSubString;

	/** Blend SaveValue**/
	int agoBlend;
	/**
	 * SetBlend copies nowBlend into agoBlend before storing the new mode, so RestoreBlend undoes
	 * exactly one SetBlend. Example: mode 2, SetBlend(0) leaves ago=2, now=0; RestoreBlend returns
	 * to 2 and leaves ago=0.
	 */
	int nowBlend;

	void glFrameInit() {

	}

	public Context mContext;
	public MainClass main;

	/**
	 * Eight floats, the shape used for one quad's four (x,y) corners.
	 */
	float[] drawVer = new float[8];
	/**
	 * Aligned top-left corner written by realPos. Most GL draw methods overwrite it, so it only
	 * holds a value within one call.
	 */
	float[] pos = new float[2];
	/**
	 * Layout {x, y, width, height}, filled by setPosition and read by realPos. Like pos, it is
	 * scratch shared by all GL draw methods.
	 */
	float[] info = new float[4];
	/**
	 * Scratch rectangles for Canvas calls. srcR and dstR hold real edges (right = x + w) when
	 * passed to drawBitmap.
	 */
	Rect srcR = new Rect();
	Rect dstR = new Rect();
	Rect r = new Rect();

	/**
	 * Sets up everything before any loading. It builds the touch and palette tables, allocates the
	 * TextureEx arrays through TextureEx.alloc, the direct vertex buffer used for flat rectangles,
	 * the 50-slot text cache, and the paints. strPaint starts at the monospace typeface and size
	 * 22.
	 */
	public ImgProcess(MainClass mainClass,Context context)
	{
		main = mainClass;
		mContext = context;
		res = context.getResources();
		AllChange = false;
		ChangePalCount = 0;
		// 50 rows of {from, to} colour pairs for ChangePal.
		changepal = new int[50][2];
		tp = new Rect[30];
		for(int i = 0;i < tp.length;i ++)
		{
			tp[i] = new Rect();
		}
		fontWid = 0;
		imgSize = 0;
		// The capture buffers are allocated here but get a GL name only when CreateBuffer runs
		// makeTexture on them.
		LCDBuffer = new TextureEx[LCDBufferCount];
		TextureEx.alloc(LCDBuffer);
		OffBuffer = new OffscreenBuffer[10];
		for(int i = 0;i < OffBuffer.length;i ++)
		{
			OffBuffer[i] = new OffscreenBuffer();
		}

		cPaint = new Paint();
		alphapaint = new Paint();
		normalPaint  = new Paint();
		// antiPaint carries the alpha for DrawImgAlpha and DrawImgBigAlpha. Each of those calls
		// sets it first, so no alpha carries over unintentionally.
		antiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strPaint= new Paint(Paint.ANTI_ALIAS_FLAG);

		alphapaint.setStyle(Paint.Style.FILL);
		alphapaint.setColor(Color.BLACK);
		// Font_Width is the starting text size; setTextSize and restoreTextSize change it later.
		strPaint.setTextSize(Font_Width);
		strPaint.setTypeface(Typeface.MONOSPACE);
		strPaint.setAntiAlias(true);

		// 32 bytes hold 8 floats of 4 bytes each. Native byte order is needed because GL reads the
		// buffer directly.
		RectVerticle = new float[8];
		byteRectBuffer = ByteBuffer.allocateDirect(32);
		byteRectBuffer.order(ByteOrder.nativeOrder());
		floatRectBuffer = byteRectBuffer.asFloatBuffer();

		// 68 number-glyph textures, indexed by a NUMx set offset plus a digit.
		num = new TextureEx[68];
		// Cache of the texture name and the string last rendered into it by DrawStr(TextureEx...).
		// Name 0 and the empty string mark unused slots.
		strTexID = new int[50];
		strString = new String[50];

		for(int i = 0;i < 50;i ++)
		{
			strTexID[i] = 0;
			strString[i] = "";
		}
		strIdx = 0;

		TextureEx.alloc(num);
	}

	public void Load()
	{
		// Loads packed entries 1 to 9 into chatBitmap slots 0 to 8. Any earlier bitmaps in those
		// slots are recycled first.
		LoadImg(chatBitmap,R.raw.comm,1,9,0);
	}

	public void init_opengl(){
	}

	/**
	 * Copies an array into a direct native-order FloatBuffer and rewinds it to position 0, so GL
	 * reads from the first element.
	 */
	FloatBuffer getFloatBufferFromFloatArray(float array[]) {
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(array.length * 4);
		tempBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer1 = tempBuffer.asFloatBuffer();
		buffer1.put(array);
		buffer1.position(0);
		return buffer1;
	}
	
	/**
	 * Same corner order as insertVertices, with the width scaled by rx and the height by ry.
	 * Example: x=10, w=20, rx=0.5 gives a right edge of 20.
	 */
	public void insertVertices_RateXY(float[] arr, float x, float y, float w,float h,float rx,float ry)
	{
		arr[0] = x;
		arr[1] = y;
		arr[2] = x + w * rx;
		arr[3] = y;
		arr[4] = x;
		arr[5] = y + h * ry;
		arr[6] = x + w * rx;
		arr[7] = y + h * ry;
	}
	
	/**
	 * Same as insertVertices, with both sides scaled by one rate. Example: 64x32 at rate 1.5 gives
	 * a 96x48 quad.
	 */
	public void insertVertices_Rate(float[] array, float x, float y, float w,float h,float rate)
	{
		array[0] = x;
		array[1] = y;
		array[2] = x + w * rate;
		array[3] = y;
		array[4] = x;
		array[5] = y + h * rate;
		array[6] = x + w * rate;
		array[7] = y + h * rate;
	}

	/**
	 * Writes corners in the order top-left, top-right, bottom-left, bottom-right, which
	 * GL_TRIANGLE_STRIP turns into two triangles covering the rectangle. The same layout is reused
	 * for texture coordinates in tex.tex.
	 */
	public void insertVertices(float[] array, float x, float y, float w,float h)
	{
		array[0] = x;
		array[1] = y;
		array[2] = x + w;
		array[3] = y;
		array[4] = x;
		array[5] = y + h;
		array[6] = x + w;
		array[7] = y + h;
	}

	/**
	 * Texturing is switched off so the line uses only the current colour, and switched back on
	 * because every other draw here expects GL_TEXTURE_2D enabled. GL_LINES draws the 2
	 * vertices set here as the one segment (x1,y1)-(x2,y2).
	 */
	public void DrawLine(TextureEx tex, float x1, float y1, float x2, float y2)
	{
		GLES10.glDisable(GL10.GL_TEXTURE_2D);

		tex.ver[0] = x1;
		tex.ver[1] = y1;
		tex.ver[2] = x2;
		tex.ver[3] = y2;

		tex.setVerticesRegion();

		GLES10.glLineWidth(10f);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		GLES10.glDrawArrays(GLES10.GL_LINES, 0, 2);

		GLES10.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Turns an anchor point into a top-left corner. The low nibble of align moves x by none, all
	 * or half of the width; the high nibble moves y the same way. Example: CENTER (3+48) at
	 * (100,50) for a 40x20 image gives (80,40). NONE and LEFT_TOP both leave the point unchanged.
	 */
	public void realPos(float[] val,float[] info,int align)
	{
		val[0] = info[0];
		val[1] = info[1];


		// Values other than V_LEFT, V_RIGHT and V_CENTER leave x untouched, as if the align were
		// left.
		switch(align & 0x0f)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			val[0] -= info[2];
			break;
		case V_CENTER: //VERICAL CENTER
			val[0] -= info[2] / 2.0f;
			break;
		}
		// Values other than the three H_ codes leave y untouched, as if the align were top.
		switch(align & 0xf0)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			val[1] -= info[3];
			break;
		case H_CENTER:
			val[1] -= info[3] / 2.0f;
			break;
		}
	}

	/**
	 * Packs x, y, width and height into pp in the {x, y, w, h} layout that realPos reads.
	 */
	public void setPosition(float[] pp,float x,float y,float w,float h)
	{
		pp[0] = x;
		pp[1] = y;
		pp[2] = w;
		pp[3] = h;
	}

	/**
	 * Draws every part of one animation frame after moving the animation by (x, y). Each part
	 * picks its image with pic_no, so tex must have an entry for every pic_no used, and frame must
	 * index an existing frame.
	 */
	public void Draw_FXG(TextureEx[] tex,float x,float y,FXG_Animation gFXG,int frame)
	{
		gFXG.SetOffset(x, y);
		for(int i = 0;i < gFXG.frame[frame].part_cnt;i++)
		{
			Draw_FXGPart(
					tex[
					    gFXG.frame[frame].part[i].pic_no
					    ],
					    gFXG,
					    gFXG.frame[frame].part[i]
							   );
		}
	}

	/**
	 * Gives tex a fresh GL texture name. A name of 0xFFFF means none has been generated yet; any
	 * other name is deleted and replaced. Callers then bind it with setTexture and upload pixels.
	 */
	public static final void makeTexture(TextureEx tex)
	{
		if(tex.ID[0] == 0xFFFF)
		{
			/*** (1) Get empty Texture Name ***/
			GLES10.glGenTextures(1, tex.ID, 0);
		}else
		{
			GLES10.glDeleteTextures(1, tex.ID, 0);
			GLES10.glGenTextures(1, tex.ID, 0);
		}
		// The new name may equal the cached agoTexture value. Resetting the cache makes the next
		// setTexture bind instead of skipping.
		if(agoTexture == tex.ID[0])
		{
			agoTexture = 65278;
		}
	}

	/**
	 * Deletes the GL texture and stores 65535 (0xFFFF), which makeTexture takes to mean no name
	 * yet, so a later makeTexture only generates a name.
	 */
	public static final void delTexture(TextureEx tex)
	{
		if(agoTexture == tex.ID[0])
		{
			agoTexture = 65278;
		}
		GLES10.glDeleteTextures(1, tex.ID, 0);
		tex.ID[0] = 65535;
	}

	/**
	 * Binds the texture's name to GL_TEXTURE_2D unless it equals agoTexture.
	 */
	public static final void setTexture(TextureEx tex)
	{
		if(tex.ID[0] != agoTexture)
		{
			GLES10.glBindTexture(GL10.GL_TEXTURE_2D, tex.ID[0]);
		}
	}

	/**
	 * Draws one animation part the same way as Draw_FXGPart; only the temporary values are kept
	 * differently.
	 */
	public void Draw_FXGPart2(TextureEx tex,FXG_Animation gFXG,FXG_PartAnimation fxg)
	{
		GLES10.glPushMatrix();

		float xx = fxg.dx +  gFXG.hotspot_x;
		float yy = gFXG.offset_y + fxg.dy + gFXG.hotspot_y;

		pos[0] = tex.w * (float)fxg.sx;
		pos[1] = tex.h * (float)fxg.sy;

		setPosition(info, 0, 0, pos[0], pos[1]);

		pos[0] = fxg.x * (float)fxg.sx;
		pos[1] = fxg.y * (float)fxg.sy;

		if(gFXG.bReverse == true)
		{
			GLES10.glScalef(-1, 1, 1);
			GLES10.glTranslatef(-gFXG.offset_x + xx, yy, 1);
		}else
		{
			GLES10.glTranslatef(gFXG.offset_x + xx, yy, 1);
		}

		GLES10.glRotatef((float)fxg.rotaion,0,0,1);

		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		setTexture(tex);

		insertVertices(tex.ver, pos[0], pos[1], info[2], info[3]);
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glPopMatrix();
	}

	/**
	 * Draws one animation part inside its own matrix push/pop, so its scale, translation and
	 * rotation do not leak into the next part. The quad is the texture size times the part scale
	 * (sx, sy). It is placed at the part's scaled (x, y) in the local frame, which is rotated by
	 * the part's angle about the translated anchor.
	 */
	public void Draw_FXGPart(TextureEx tex,FXG_Animation gFXG,FXG_PartAnimation fxg)
	{
		GLES10.glPushMatrix();

		// The anchor is the animation offset plus the part's dx/dy plus the hotspot. offset_x is
		// added separately below so that its sign can follow the mirroring.
		float xx = fxg.dx +  gFXG.hotspot_x;
		float yy = gFXG.offset_y + fxg.dy + gFXG.hotspot_y;

		setPosition(info, 0, 0, tex.w * (float)fxg.sx, tex.h * (float)fxg.sy);

		pos[0] = fxg.x * (float)fxg.sx;
		pos[1] = fxg.y * (float)fxg.sy;

		// With bReverse the x axis is negated first, so a local x of v lands at offset_x - xx - v.
		// Example: offset_x=200, xx=30 puts the anchor at 170, and the part extends to the left of
		// it, mirrored.
		if(gFXG.bReverse == true)
		{
			GLES10.glScalef(-1, 1, 1);
			GLES10.glTranslatef(-gFXG.offset_x + xx, yy, 1);
		}else
		{
			GLES10.glTranslatef(gFXG.offset_x + xx, yy, 1);
		}

		// Rotation comes after the translation in matrix order, so the part turns about its
		// anchor, not about the screen origin.
		GLES10.glRotatef((float)fxg.rotaion,0,0,1);

		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		setTexture(tex);

		insertVertices(tex.ver, pos[0], pos[1], info[2], info[3]);
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glPopMatrix();
	}


	/**
	 * Draws the texture scaled uniformly. The scaled size goes into info, so the alignment uses
	 * the scaled extents. Example: 40x20 at rate 2 with CENTER at (100,100) spans (60,80) to
	 * (140,120).
	 */
	public void DrawRate(TextureEx tex,float x,float y,float rate,int align)
	{
		setPosition(info, x, y, tex.w * rate, tex.h * rate);
		realPos(pos,info,align);

		insertVertices_Rate(tex.ver, pos[0], pos[1], tex.w, tex.h, rate);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Like DrawRate, but width and height are scaled separately by rx and ry, and both scaled
	 * sizes feed the alignment.
	 */
	public void DrawRateXY(TextureEx tex,float x,float y,float rx,float ry,int align)
	{
		setPosition(info, x, y, tex.w * rx, tex.h * ry);
		realPos(pos,info,align);

		tex.ver[0] = pos[0];
		tex.ver[1] = pos[1];
		tex.ver[2] = pos[0] + tex.w * rx;
		tex.ver[3] = pos[1];
		tex.ver[4] = pos[0];
		tex.ver[5] = pos[1] + tex.h * ry;
		tex.ver[6] = pos[0] + tex.w * rx;
		tex.ver[7] = pos[1] + tex.h * ry;
		
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Mirrored DrawRate. The quad is built at negated x and drawn under glScalef(-1,1,1), so it
	 * still covers the aligned range on screen but shows the image flipped left to right. Example:
	 * pos 100, scaled width 50 builds x from -150 to -100, which is drawn as 100 to 150.
	 */
	public void DrawRateDir(TextureEx tex,float x,float y,float rate,int align)
	{
		setPosition(info, x, y, tex.w * rate, tex.h * rate);
		realPos(pos,info,align);
		insertVertices_Rate(tex.ver, -pos[0] - tex.w * rate, pos[1], tex.w, tex.h,rate);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);

		GLES10.glPushMatrix();
		GLES10.glScalef(-1, 1, 1);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glPopMatrix();
	}

	/**
	 * Stretches the whole texture into w by h at the aligned position, ignoring the texture's own
	 * size.
	 */
	public void DrawForcePos(TextureEx tex,float x,float y,float w,float h,int align)
	{
		setPosition(info, x, y, w, h);
		realPos(pos,info,align);

		tex.ver[0] = pos[0];
		tex.ver[1] = pos[1];
		tex.ver[2] = pos[0] + w;
		tex.ver[3] = pos[1];
		tex.ver[4] = pos[0];
		tex.ver[5] = pos[1] + h;
		tex.ver[6] = pos[0] + w;
		tex.ver[7] = pos[1] + h;
		
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Keeps the width and scales only the height, for example a gauge that grows downward from an
	 * H_TOP anchor.
	 */
	public void DrawRateHeight(TextureEx tex,float x,float y,float rateHeight,int align)
	{
		setPosition(info, x, y, tex.w, tex.h * rateHeight);
		realPos(pos,info,align);

		tex.ver[0] = pos[0];
		tex.ver[1] = pos[1];
		tex.ver[2] = pos[0] + tex.w;
		tex.ver[3] = pos[1];
		tex.ver[4] = pos[0];
		tex.ver[5] = pos[1] + tex.h * rateHeight;
		tex.ver[6] = pos[0] + tex.w;
		tex.ver[7] = pos[1] + tex.h * rateHeight;
		
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Draws like Draw and also registers a touch area through main.cutil.SetTp in r[tpNum]. The
	 * area is the aligned image rectangle grown by tpRange on every side. Example: top-left
	 * (100,50), 40x20, tpRange 5 passes (95,45,50,30).
	 */
	public void DrawTouch(TextureEx tex,float x,float y,int align,Rect[] r,int tpNum,int tpRange)
	{
		setPosition(info, x, y, tex.w, tex.h);
		realPos(pos,info,align);

		main.cutil.SetTp(r[tpNum], 
				(int)pos[0] - tpRange,
				(int)pos[1] - tpRange,
				 (int)tex.w + (tpRange * 2),
				 (int)tex.h + (tpRange * 2)
				 );

		insertVertices(tex.ver, pos[0], pos[1], tex.w, tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Draws a captured buffer at the origin. The first vertex row is at y = tex.h and the second
	 * at y = 0, which reverses the vertical order compared with Draw.
	 */
	public void DrawBuffer(TextureEx tex)
	{
		// For a texture made by CreateBuffer, tex.h is negative, so this quad runs from y = -h
		// down to 0.
		insertVertices(tex.ver, 0, tex.h, tex.w, -tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Same as DrawBuffer(tex), shifted by (x, y).
	 */
	public void DrawBuffer(TextureEx tex,int x,int y)
	{
		insertVertices(tex.ver, x, tex.h + y, tex.w, -tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Basic textured draw: aligns the unscaled texture size around (x, y), fills the vertex
	 * buffer, binds and draws a four-vertex strip.
	 */
	public void Draw(TextureEx tex,float x,float y,int align)
	{
		setPosition(info, x, y, tex.w, tex.h);
		realPos(pos,info,align);

		insertVertices(tex.ver, pos[0], pos[1], tex.w, tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		setTexture(tex);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Moves the origin to (x, y) and rotates by angle degrees. Alignment is then taken around (0,
	 * 0), so the align code also picks the pivot; CENTER turns the scaled image about its middle.
	 */
	public void DrawRotateRate(TextureEx tex,float x,float y,float angle,float rate,int align)
	{
		GLES10.glPushMatrix();

		GLES10.glTranslatef(x, y, 1);
		GLES10.glRotatef(angle,0,0,1);

		setPosition(info, 0, 0, tex.w * rate, tex.h * rate);
		realPos(pos,info,align);

		insertVertices_Rate(tex.ver, pos[0], pos[1], tex.w, tex.h, rate);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		setTexture(tex);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glPopMatrix();
	}
	
	/**
	 * DrawRotateRate with separate horizontal and vertical scale; the pivot again follows the
	 * align code.
	 */
	public void DrawRotateRateXY(TextureEx tex,float x,float y,float angle,float rx,float ry,int align)
	{
		GLES10.glPushMatrix();

		GLES10.glTranslatef(x, y, 1);
		GLES10.glRotatef(angle,0,0,1);

		setPosition(info, 0, 0, tex.w * rx, tex.h * ry);
		realPos(pos,info,align);

		tex.ver[0] = pos[0];
		tex.ver[1] = pos[1];
		tex.ver[2] = pos[0] + tex.w * rx;
		tex.ver[3] = pos[1];
		tex.ver[4] = pos[0];
		tex.ver[5] = pos[1] + tex.h * ry;
		tex.ver[6] = pos[0] + tex.w * rx;
		tex.ver[7] = pos[1] + tex.h * ry;
		
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		setTexture(tex);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glPopMatrix();
	}

	/**
	 * Unscaled DrawRotate. The push/pop keeps the translation and rotation from affecting later
	 * draws.
	 */
	public void DrawRotate(TextureEx tex,float x,float y,float angle,int align)
	{
		GLES10.glPushMatrix();

		GLES10.glTranslatef(x, y, 1);
		GLES10.glRotatef(angle,0,0,1);

		setPosition(info, 0, 0, tex.w, tex.h);
		realPos(pos,info,align);

		insertVertices(tex.ver, pos[0], pos[1], tex.w, tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);

		setTexture(tex);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glPopMatrix();
	}

	/**
	 * Mirrored Draw, with the same negated-x and glScalef(-1) method as DrawRateDir.
	 */
	public void DrawDir(TextureEx tex,float x,float y,int align)
	{
		setPosition(info, x, y, tex.w, tex.h);
		realPos(pos,info,align);
		insertVertices(tex.ver, -pos[0] - tex.w, pos[1], tex.w, tex.h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);

		GLES10.glPushMatrix();
		GLES10.glScalef(-1, 1, 1);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glPopMatrix();
	}

	/**
	 * Fixed 800x480 viewport offset by main.blank_x and main.blank_y. RestoreViewPort brings back
	 * the main.D_WIDTH by main.D_HEIGHT size.
	 */
	public  void SetViewPort()
	{
		GLES10.glViewport(main.blank_x,main.blank_y, 800, 480);
	}

	public void RestoreViewPort()
	{
		GLES10.glViewport(main.blank_x,main.blank_y, main.D_WIDTH,main.D_HEIGHT);
	}

	/**
	 * Captures the current frame into LCDBuffer[buffIdx] as a luminance texture, then calls
	 * RestoreViewPort.
	 */
	public void SaveLCDGray(int buffIdx)
	{

		CreateBuffer(LCDBuffer[buffIdx], 0, 0, main.WIDTH, main.HEIGHT,GLES10.GL_LUMINANCE);

		RestoreViewPort();

	}

	/**
	 * Same as SaveLCDGray but keeps colour by using GL_RGB.
	 */
	public void SaveLCD(int buffIdx)
	{

		CreateBuffer(LCDBuffer[buffIdx], 0, 0, main.WIDTH, main.HEIGHT,GLES10.GL_RGB);

		RestoreViewPort();
	}

	/**
	 * Redraws a captured frame with blend mode 0 and then undoes that one blend change. Because
	 * CreateBuffer stored a negative height, CENTER_TOP at y = HEIGHT makes the quad run from
	 * HEIGHT up to 0, with texture row 0 at the bottom.
	 */
	public void RestoreLCD(int buffIdx)
	{
		SetBlend(0);
		Draw(LCDBuffer[buffIdx],main.WIDTH / 2,main.HEIGHT,CENTER_TOP);
		RestoreBlend();
	}

	/**
	 * Same as RestoreLCD(buffIdx) with a top-left offset, again starting at main.HEIGHT because
	 * the stored height is negative.
	 */
	public void RestoreLCD(int buffIdx,int x,int y)
	{
		SetBlend(0);
		Draw(LCDBuffer[buffIdx],x,main.HEIGHT + y,NONE);
		RestoreBlend();
	}

	/**
	 * Copy the current frame buffer into a texture
	 * @param tex Target texture
	 * @param w Copy width
	 * @param h Copy height
	 * @param internalFormat GL internal format of the texture
	 **/
	public void CreateBuffer(TextureEx tex,int x,int y,int w,int h,int internalFormat) {
		// glCopyTexImage2D here is given power-of-two sizes. Example: 800x480 becomes 1024x512.
		float ww = getp2value(w);
		float hh = getp2value(h);

		// Any previous name is replaced, so repeated captures into the same TextureEx do not stack
		// up textures.
		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		// Copies a ww by hh block from the framebuffer's lower-left corner at (0,0) into the bound
		// texture.
		GLES10.glCopyTexImage2D(GLES10.GL_TEXTURE_2D, 0, internalFormat, 0, 0, (int)ww, (int)hh, 0);

		tex.w = w;
		// The negative height lets Draw and RestoreLCD lay the copy out bottom to top, matching
		// GL's lower-left framebuffer origin.
		tex.h = -h;
		tex.texw = ww;
		tex.texh = hh;

		// Texture coordinates cover only the copied part. For 800x480 in 1024x512 that is u up to
		// 0.78125 and v up to 0.9375.
		insertVertices(tex.tex, 0, 0, w / ww, h / hh);
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		// Asks for a garbage collection after the capture.
		System.gc();
	}

	/**
	 * Digit scratch for getNumWidth, least significant digit first; 20 slots cover every
	 * non-negative long.
	 */
	int[] getNumWidthValue = new int[20];

	/**
	 * Width in pixels of number when drawn with the glyph set at numCategory, using the same
	 * per-set spacing as DrawNum. Negative numbers give 0.
	 */
	public int getNumWidth(int numCategory, long number) { //FOR GL
		if (number < 0) { // Abnormal number.
			return 0;
		}
		int i = 0;
		int len = 0;
		int wid = 0;
		long tmpNumber = number;
		int width_offset = 0;

		// Per-set spacing correction added to each glyph's width; a negative value pulls digits
		// closer together. Other categories get 0.
		switch (numCategory) {
		case NUM0:
			width_offset = -3;
			break;
		case NUM1:
			width_offset = -4;
			break;
		case NUM2:
			width_offset = -4;
			break;
		case NUM3:
			width_offset = -2;
			break;
		case NUM4:
			width_offset = -3;
			break;
		}

		// Splits off digits from the low end until a single digit is left. Example: 305 stores 5,
		// 0, 3 with len 3. Zero stores one 0.
		for (i = 0; i < 20; i++) {
			getNumWidthValue[i] = (int) (tmpNumber % 10);
			len++;

			if (tmpNumber < 10) {
				getNumWidthValue[i] = (int) tmpNumber;
				break;
			}
			tmpNumber /= 10;

		}

		// Adds the glyph widths from the most significant digit down; the order does not change
		// the sum, but it matches DrawNum.
		for (i = len - 1; i > -1; i--) {
			wid += (int) (num[getNumWidthValue[i] + numCategory].getWidth()
					+ width_offset);
		}

		return wid;
	}

	/**
	 * Draws a string of digit characters, each rotated by angle about its own left-centre point.
	 * offset picks the glyph set inside num. Every character must be a digit or Integer.valueOf
	 * throws. An align other than the three POS_ values draws nothing.
	 */
	public void DrawNumRotate(float angle, int offset,String number, int x, int y, int align)
	{
		int	pos = 0;
		int pos2 = 0;
		int divNum;
		
		if(align == POS_LEFT)
		{
			for(int i = 0;i < number.length();i ++)
			{
				// The digit value plus offset gives the index into num.
				divNum = Integer.valueOf(number.substring(i,i + 1));
				divNum += offset;
				DrawRotate(num[divNum],x + pos,y,angle,LEFT_CENTER);
				pos += num[divNum].getWidth();
			}

		}else if(align == POS_RIGHT)
		{
			// First pass sums the widths so that the run can end at x.
			for(int i = 0;i < number.length();i ++)
			{
				divNum = Integer.valueOf(number.substring(i,i + 1));
				divNum += offset;

				pos += num[divNum].getWidth();
			}

			for(int i = 0;i < number.length();i ++)
			{
				divNum = Integer.valueOf(number.substring(i,i + 1));
				divNum += offset;
				DrawRotate(num[divNum],x - pos + pos2,y,angle,LEFT_CENTER);
				pos2 += num[divNum].getWidth();
			}

		}else if(align == POS_CENTER)
		{
			for(int i = 0;i < number.length();i ++)
			{
				divNum = Integer.valueOf(number.substring(i,i + 1));
				divNum += offset;
				pos += num[divNum].getWidth();
			}

			// Halving the total width centres the run on x, with integer division. Example: width
			// 45 starts 22 pixels left of x.
			pos = pos / 2;

			for(int i = 0;i < number.length();i ++)
			{
				divNum = Integer.valueOf(number.substring(i,i + 1));
				divNum += offset;
				DrawRotate(num[divNum],x - pos + pos2,y,angle,LEFT_CENTER);
				pos2 += num[divNum].getWidth();
			}

		}
	}

	int[] DrawNumRateValue = new int[20];
	/**
	 * Scaled version of DrawNum with no check for negative numbers. Each glyph's spacing is (width
	 * + offset) * rate, truncated per digit, so the total can be a few pixels shorter than the
	 * exact product.
	 */
	public void DrawNumRate(int numCategory, long number, float x, float y, int align,float rate) { //FOR GL
		int i = 0;
		int len = 0;
		int wid = 0;
		int pos = 0;
		long tmpNumber = number;
		int width_offset = 0;

		switch (numCategory) {
		case NUM0:
			width_offset = -3;
			break;
		case NUM1:
			width_offset = -4;
			break;
		case NUM2:
			width_offset = -4;
			break;
		case NUM3:
			width_offset = -2;
			break;
		case NUM4:
			width_offset = -3;
			break;
		}

		for (i = 0; i < 20; i++) {
			DrawNumRateValue[i] = (int) (tmpNumber % 10);
			len++;

			if (tmpNumber < 10) {
				DrawNumRateValue[i] = (int) tmpNumber;
				break;
			}
			tmpNumber /= 10;

		}

		// POS_LEFT starts at x and POS_RIGHT ends at x. Any other align value, POS_CENTER
		// included, centres on x.
		if(align == POS_LEFT)
		{

		}else if(align == POS_RIGHT)
		{
			for(i = len - 1;i > -1;i --)
			{
				wid += (int) ((num[DrawNumRateValue[i] + numCategory].getWidth() + width_offset) * rate);
			}
			pos -= wid;
		}else
		{
			for(i = len - 1;i > -1;i --)
			{
				wid += (int) ((num[DrawNumRateValue[i] + numCategory].getWidth() + width_offset) * rate);
			}
			pos -= (wid / 2);
		}

		// Digits are drawn from most significant to least with LEFT_CENTER, so y is the vertical
		// middle of the row.
		for (i = len - 1; i > -1; i--) {
			DrawRate(num[DrawNumRateValue[i] + numCategory], pos + x,	y,rate,LEFT_CENTER);
			pos += (int) ((num[DrawNumRateValue[i] + numCategory].getWidth() + width_offset) * rate);
		}
	}

	int[] drawNumValue = new int[20];

	/**
	 * Draws a non-negative number from glyph set numCategory. Negative input draws nothing.
	 * Example: two glyphs of width 20 in NUM1 (offset -4) each advance 16, so "42" is 32 wide.
	 */
	public void DrawNum(int numCategory, long number, float x, float y, int align) { //FOR GL
		if (number < 0) { // Abnormal number.
			return;
		}
		int i = 0;
		int len = 0;
		int wid = 0;
		int pos = 0;
		long tmpNumber = number;
		int width_offset = 0;

		switch (numCategory) {
		case NUM0:
			width_offset = -3;
			break;
		case NUM1:
			width_offset = -4;
			break;
		case NUM2:
			width_offset = -4;
			break;
		case NUM3:
			width_offset = -2;
			break;
		case NUM4:
			width_offset = -3;
			break;
		}

		for (i = 0; i < 20; i++) {
			drawNumValue[i] = (int) (tmpNumber % 10);
			len++;

			if (tmpNumber < 10) {
				drawNumValue[i] = (int) tmpNumber;
				break;
			}
			tmpNumber /= 10;

		}

		// POS_LEFT leaves the start at x. With POS_RIGHT the last digit ends at x, and any other
		// align centres on x.
		if(align == POS_LEFT)
		{

		}else if(align == POS_RIGHT)
		{
			for(i = len - 1;i > -1;i --)
			{
				wid += (int) num[drawNumValue[i] + numCategory].getWidth() + width_offset;
			}
			// Example: a width of 32 with POS_RIGHT starts at x - 32.
			pos -= wid;
		}else
		{
			for(i = len - 1;i > -1;i --)
			{
				wid += (int) num[drawNumValue[i] + numCategory].getWidth() + width_offset;
			}
			// Example: a width of 32 centred starts at x - 16.
			pos -= (wid / 2);
		}

		// The advance uses the same width + offset as the measuring loop, so the right and centre
		// alignment match what is drawn.
		for (i = len - 1; i > -1; i--) {
			Draw(num[drawNumValue[i] + numCategory], pos + x,	y,LEFT_CENTER);
			pos += num[drawNumValue[i] + numCategory].getWidth()+ width_offset;
		}


	}

	/**
	 * Equal red, green and blue with full alpha; how it combines with textures depends on the
	 * blend mode set by SetBlend.
	 */
	public void glColor4fDodge(float color) {
		GLES10.glColor4f(color, color, color, 1);
	}

	public void glColor(float rr,float gg,float bb,float a_value)
	{
		GLES10.glColor4f(rr,gg,bb,a_value);
	}

	/**
	 * Set Paint Color Manually
	 * @param r
	 * @param g
	 * @param b
	 */
	public void SetColor(float r,float g,float b)
	{
		// Only FillRectAlpha reads these. Canvas drawing uses whatever colour cPaint already has.
		rr = r;
		gg = g;
		bb = b;

	}


	/**
	 * Strokes a line with cPaint's current colour and width onto canvas.
	 */
	public void DrawLine(int sx,int sy,int ex,int ey,Canvas canvas)
	{
		cPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(sx, sy, ex, ey, cPaint);
	}

	/**
	 * Canvas ClipRect
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param w Rect width
	 * @param h Rect height
	 */
	public void ClipRect(int x,int y,int w,int h,Canvas canvas)
	{
		// _rect stores real edges here (right = x + w). REPLACE discards any earlier clip instead
		// of intersecting with it.
		_rect(r,x,y,x + w,y + h);
		canvas.clipRect(r,Region.Op.REPLACE);
	}

	/**
	 * Canvas Free ClipRect
	 */
	public void FreeClip(Canvas canvas)
	{
		// Resets the clip to the full main.D_WIDTH by main.D_HEIGHT area by replacing it.
		SetRect(r,0,0,main.D_WIDTH,main.D_HEIGHT);
		canvas.clipRect(r,Region.Op.REPLACE);
	}

	/**
	 * Only Canvas Fillrect
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param w Rect width
	 * @param h Rect height
	 */
	public void FillRect(int x,int y,int w,int h,Canvas canvas)
	{
		// Fills with cPaint's current colour; callers such as CreateChatImg set the colour first.
		_rect(r,x,y,x + w,y + h);
		cPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r,cPaint);
	}

	/**
	 * Scratch quad shared by FillRectAlpha and DrawImgSize(TextureEx...); each call fills it
	 * before using it.
	 */
	float []RectVerticle;

	ByteBuffer byteRectBuffer;
	FloatBuffer floatRectBuffer;
	/**
	 * The rewind before put writes from index 0, and the rewind after lets glVertexPointer read
	 * from the start.
	 */
	private void setRectRegion() {
		floatRectBuffer.rewind();
		floatRectBuffer.put(RectVerticle);
		floatRectBuffer.rewind();
	}

	/**
	 * Alpha blended FillRect with GL, in the color set by SetColor
	 * @param x Start Position AT x Axis
	 * @param y Start Position AT y Axis
	 * @param w Rect width
	 * @param h Rect height
	 * @param Alpha Alpha Buffer Value ( 0.0f ~ 1.0f )
	 */
	public void FillRectAlpha(float x,float y,float w,float h,float Alpha)
	{
		// Draws a flat rectangle in the SetColor colour with the given alpha. Whether the alpha
		// shows depends on the active SetBlend mode.
		GLES10.glColor4f(rr,gg,bb,Alpha);

		// Texturing is off so the quad takes only the vertex colour, and it is switched back on
		// because the other GL draws expect it.
		GLES10.glDisable(GL10.GL_TEXTURE_2D);

		insertVertices(RectVerticle, x,y,w,h);

		setRectRegion();
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, floatRectBuffer);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glEnable(GL10.GL_TEXTURE_2D);

		// Resets to opaque white so later textured draws are not tinted by this rectangle's
		// colour.
		GLES10.glColor4f(1, 1, 1, 1);
	}
	/**
	 * Reads the Rect in the tp form: right and bottom are used as width and height, not as edges.
	 */
	public void FillRectAlpha(Rect r,float Alpha)
	{
		FillRectAlpha(r.left,r.top,r.right,r.bottom,Alpha);
	}
	/**
	 * pos is {x, y, width, height}, the same order SetTp(int, int[]) uses.
	 */
	public void FillRectAlpha(int []pos,float Alpha)
	{
		FillRectAlpha(pos[0],pos[1],pos[2],pos[3],Alpha);
	}



	/**
	 * Only Canvas Temporary Rect Function
	 * @param x Start Position AT x Axis
	 * @param y Start Position AT y Axis
	 * @param w Rect width
	 * @param h Rect height
	 */
	public void DrawRect(int x,int y,int w,int h,Canvas canvas)
	{
		_rect(r,x,y,x + w,y + h);
		cPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r,cPaint);
	}
	public void DrawRect(Rect r,Canvas canvas)
	{
		// Accepts a Rect in the width/height form and turns it into edges in dstR, so r itself is
		// not changed.
		_rect(dstR,r.left,r.top,r.left + r.right,r.top + r.bottom);
		cPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(dstR,cPaint);
	}
	public  void DrawRectByRef(Rect r,Canvas canvas)
	{

	}
	public void DrawRect(dRect dddRect,Canvas canvas)
	{
		_rect(r,dddRect.x,dddRect.y,dddRect.w,dddRect.h);
		cPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r,cPaint);

	}

	/**
	 * Holds the split lines only while GetStringTextureWidth runs; it is set to null afterwards.
	 */
	String []splitStr;

	/** Get String Insert TextureWidth
	 * @param str	Draw Target String
	 * */
	public final int GetStringTextureWidth(String str)
	{
		// Splits at each "$nn" code. Example: "AB$nnCDE" gives "AB" and "CDE", and the result is
		// the wider of the two.
		splitStr = str.split(parseStr);
		int cnt = splitStr.length;

		// Warns when there are more than 29 lines; splitLen has 30 slots.
		if(cnt > 29)
		{
			System.err.println("Error! GetStringTextureWidth()");
		}

		for(int i = 0;i < cnt;i ++)
		{
			splitLen[i] = GetFontWidth(splitStr[i]);
		}

		int len = 0;

		// Keeps the widest line; an empty string gives 0.
		for(int i = 0;i < cnt;i ++)
		{
			if(len < splitLen[i])
				len = splitLen[i];
		}


		splitStr = null;
		return len;
	}

	/**
	 * Sums character widths, skipping each '$' and the two characters after it, so codes such as
	 * "$05" or "$n0" add no width. Example: "$01Hi" measures only 'H' and 'i'.
	 */
	public int GetFontWidth(String str)
	{
		int wid = 0;

		for(int i = 0;i < str.length();i ++)
		{
			// Skips two here, and the loop's increment skips the '$' itself.
			if(str.charAt(i) == '$')
			{
				i += 2;
			}else
			{
				wid += GetCharWid(str.substring(i,i + 1));
			}
		}

		return wid;
	}

	/**
	 * Languages 1 to 6 get the requested size minus 3; any other value keeps it. The previous size
	 * is saved for one restoreTextSize call.
	 */
	public void setTextSize(int size)
	{
		switch(main.gLanguage)
		{
		case 1:
		case 2:
		case 4:
		{
			size -= 3;
		}
		break;
		case 3:
		case 5:
		case 6:
		{
			size -= 3;
		}
		break;
		}
		// Saved just before the change, so restoreTextSize returns to the size in effect at this
		// call.
		agoTextSize = (int)strPaint.getTextSize();
		strPaint.setTextSize(size);
	}

	public void restoreTextSize()
	{
		strPaint.setTextSize(agoTextSize);
	}

	/**
	 * setTextWidth and setTextBackGround are one-shot overrides. SetTextWidth and
	 * SetTextBackGround turn them on, and the next Create* text call reads them and turns them
	 * off.
	 */
	boolean setTextWidth = false;
	int TextWidth;
	boolean setTextBackGround = false;
	int tr,tg,tb;

	/**
	 * Renders str with a two-pixel outline into a power-of-two bitmap, uploads it to tex and
	 * records the used size. Example: a widest line of 60 px gives width 63 in a 64-wide bitmap.
	 */
	public void CreateTextOutLine(TextureEx tex,String str)
	{
		int width;
		if(setTextWidth) {
			setTextWidth = false;
			width = TextWidth;
		} else {
			// The extra 3 px leaves room for the outline copies, which are drawn up to 4 px to the
			// right of the origin.
			width = GetStringTextureWidth(str) + 3;
		}
		// Outline height: per line, the ascent plus 12, times the number of "$n" lines.
		int yy = getHeightOutLine(str);

		// GL ES 1.0 textures here are kept at power-of-two sizes, so the bitmap is rounded up and
		// only the top-left part is used.
		Bitmap tempBitmap = Bitmap.createBitmap(getp2value(width), getp2value(yy),
				Bitmap.Config.ARGB_8888);

		if(setTextBackGround)
		{
			setTextBackGround = false;
			tempBitmap.eraseColor(Color.rgb(tr,tg,tb));
		}

		Canvas tmpC = new Canvas(tempBitmap);

		// outline: the text drawn around the center in color 0
		DrawStrWidNone(str,0,2,POS_LEFT,0,800,tmpC);
		DrawStrWidNone(str,1,1,POS_LEFT,0,800,tmpC);
		DrawStrWidNone(str,2,0,POS_LEFT,0,800,tmpC);

		DrawStrWidNone(str,3,1,POS_LEFT,0,800,tmpC);
		DrawStrWidNone(str,4,2,POS_LEFT,0,800,tmpC);

		DrawStrWidNone(str,3,3,POS_LEFT,0,800,tmpC);
		DrawStrWidNone(str,2,4,POS_LEFT,0,800,tmpC);
		DrawStrWidNone(str,1,3,POS_LEFT,0,800,tmpC);

		// The body text is drawn last, at the centre of the ring (2,2), in colour 1 with its '$'
		// colour codes applied. The ring copies were drawn with NonChange so they stay in colour
		// 0.
		DrawStrWid(str,2,2,POS_LEFT,1,800,tmpC);

		// The bitmap is uploaded with linear filtering, so scaled text is smoothed.
		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);

		// Texture coordinates cover only the used area. Example: 63 of 64 columns gives u up to
		// about 0.984.
		insertVertices(tex.tex, 0, 0,  (float)width / tempBitmap.getWidth(), (float)yy / tempBitmap.getHeight());
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		tex.x = 0;
		tex.y = 0;
		tex.w = width;
		tex.h = yy;

		tempBitmap.recycle();

		gcCount++;
		if(gcCount >= 10) {
			System.gc();
		}
	}

	/**
	 * Same as CreateTextOutLine with the colours swapped: the ring is drawn in colour 1 and the
	 * body in colour 0.
	 */
	public void CreateTextOutWhiteLine(TextureEx tex,String str)
	{
		int width;
		if(setTextWidth) {
			setTextWidth = false;
			width = TextWidth;
		} else {
			width = GetStringTextureWidth(str) + 3;
		}
		int yy = getHeightOutLine(str);

		Bitmap tempBitmap = Bitmap.createBitmap(getp2value(width), getp2value(yy),
				Bitmap.Config.ARGB_8888);

		if(setTextBackGround)
		{
			setTextBackGround = false;
			tempBitmap.eraseColor(Color.rgb(tr,tg,tb));
		}

		Canvas tmpC = new Canvas(tempBitmap);

		// outline: the text drawn around the center in color 1
		DrawStrWidNone(str,0,2,POS_LEFT,1,800,tmpC);
		DrawStrWidNone(str,1,1,POS_LEFT,1,800,tmpC);
		DrawStrWidNone(str,2,0,POS_LEFT,1,800,tmpC);

		DrawStrWidNone(str,3,1,POS_LEFT,1,800,tmpC);
		DrawStrWidNone(str,4,2,POS_LEFT,1,800,tmpC);

		DrawStrWidNone(str,3,3,POS_LEFT,1,800,tmpC);
		DrawStrWidNone(str,2,4,POS_LEFT,1,800,tmpC);
		DrawStrWidNone(str,1,3,POS_LEFT,1,800,tmpC);

		// The body is drawn in colour 0 on top of the colour-1 ring.
		DrawStrWid(str,2,2,POS_LEFT,0,800,tmpC);

		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);

		insertVertices(tex.tex, 0, 0,  (float)width / tempBitmap.getWidth(), (float)yy / tempBitmap.getHeight());
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		tex.x = 0;
		tex.y = 0;
		tex.w = width;
		tex.h = yy;

		tempBitmap.recycle();

		gcCount++;
		if(gcCount >= 10) {
			System.gc();
		}
	}

	/**
	 * Renders plain text without an outline into a texture, drawn at (0,3) in colour 1 with
	 * wrapping at 800 px. The height comes from getHeight, which also counts "$n1" breaks.
	 */
	public void CreateTextTexture(TextureEx tex,String str,int align)
	{
		float width,yy;

		if(setTextWidth) {
			setTextWidth = false;
			width = TextWidth;
		} else {
			width = GetStringTextureWidth(str) + 3;
		}
		yy = getHeight(str);

		Bitmap tempBitmap = Bitmap.createBitmap(getp2value((int)width), getp2value((int)yy),
				Bitmap.Config.ARGB_8888);

		if(setTextBackGround)
		{
			setTextBackGround = false;
			tempBitmap.eraseColor(Color.rgb(tr,tg,tb));
		}

		Canvas tmpC = new Canvas(tempBitmap);

		// The 3 px drop leaves a margin above the first line's ascent.
		DrawStrWid(str,0,3,POS_LEFT,1,800,tmpC);

		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);


		float ww = tempBitmap.getWidth();
		float hh = tempBitmap.getHeight();
		// The used size is divided by the power-of-two bitmap size, so only the drawn part is
		// sampled.
		insertVertices(tex.tex, 0, 0, width / ww, yy / hh);
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		tex.x = 0;
		tex.y = 0;
		tex.w = width;
		tex.h = yy;

		tempBitmap.recycle();

		gcCount++;
		if(gcCount >= 10) {
			System.gc();
		}
	}

	/**
	 * Builds a speech-bubble texture: a white body with tiled borders from chatBitmap and the text
	 * centred inside. Load() must have run so the border tiles exist.
	 */
	public void CreateChatImg(TextureEx tex,String str,int align)
	{
		float width,yy;

		if(setTextWidth) {
			setTextWidth = false;
			width = TextWidth;
		} else {
			width = GetStringTextureWidth(str) + 3;
		}

		yy = getHeight(str);

		// The text box gets 30 px of horizontal and 20 px of vertical room for the border.
		width += 30;
		yy += 20;



		Bitmap tempBitmap = Bitmap.createBitmap(getp2value((int)width), getp2value((int)yy),
				Bitmap.Config.ARGB_8888);

		if(setTextBackGround)
		{
			setTextBackGround = false;
			tempBitmap.eraseColor(Color.rgb(tr,tg,tb));
		}

		Canvas tmpC = new Canvas(tempBitmap);
		cPaint.setColor(Color.WHITE);

		// The white body starts at (14,10) and is width - 30 by height - 20, inside the border
		// tiles.
		FillRect(14, 10, (int)width - 30,(int) yy - 20,tmpC);

		// top and bottom border tiles
		int cnt=(((int)width - 30) / chatBitmap[6].getWidth());

		for(int i = 0;i < cnt;i ++)
		{
			DrawImg(chatBitmap[6],(i * chatBitmap[6].getWidth()) + 14,0,tmpC);
			DrawImg(chatBitmap[7],(i * chatBitmap[7].getWidth()) + 14,(int)yy - chatBitmap[7].getHeight(),tmpC);
		}

		// A last partial tile covers what is left of the span. Example: a span of 100 with 16-px
		// tiles draws 6 whole tiles from x=14 and a 4-px slice at x=110.
		DrawImgSize(chatBitmap[6],(cnt * chatBitmap[6].getWidth()) + 14,0,((int)width - 30) % chatBitmap[6].getWidth(),chatBitmap[6].getHeight(),0,0,tmpC);
		DrawImgSize(chatBitmap[7],(cnt * chatBitmap[7].getWidth()) + 14,(int)yy - chatBitmap[7].getHeight(),((int)width - 30) % chatBitmap[7].getWidth(),chatBitmap[7].getHeight(),0,0,tmpC);

		// left and right border tiles
		cnt=(((int)yy - 18) / chatBitmap[4].getHeight());
		// The side tiles start at y=15 and cover height - 18 rows; a partial tile again finishes
		// the run.
		for(int i = 0;i < cnt;i ++)
		{
			DrawImg(chatBitmap[4],0,(i * chatBitmap[4].getHeight()) + 15,tmpC);
			DrawImg(chatBitmap[5],(int)width - chatBitmap[5].getWidth(),(i * chatBitmap[5].getHeight()) + 15,tmpC);
		}

		DrawImgSize(chatBitmap[4],0,(cnt * chatBitmap[4].getHeight()) + 15,chatBitmap[4].getWidth(),((int)yy - 18) % chatBitmap[4].getHeight(),0,0,tmpC);
		DrawImgSize(chatBitmap[5],(int)width - chatBitmap[5].getWidth(),(cnt * chatBitmap[5].getHeight()) + 15,chatBitmap[5].getWidth(),((int)yy - 18) % chatBitmap[5].getHeight(),0,0,tmpC);

		// corners
		DrawImg(chatBitmap[0],0,0,tmpC);
		// Corners are drawn last so they sit on top of the tile ends.
		DrawImg(chatBitmap[1],(int)width - chatBitmap[1].getWidth(),0,tmpC);
		DrawImg(chatBitmap[2],0,(int)yy - chatBitmap[2].getHeight(),tmpC);
		DrawImg(chatBitmap[3],(int)width - chatBitmap[3].getWidth(),(int)yy - chatBitmap[3].getHeight(),tmpC);


		// The text is centred on width/2 and dropped by half of the space left after one text
		// height.
		DrawStrWid(str,(int)width / 2,((int)yy - (int)strPaint.getTextSize()) / 2,POS_CENTER,1,800,tmpC);

		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);


		float ww = tempBitmap.getWidth();
		float hh = tempBitmap.getHeight();
		insertVertices(tex.tex, 0, 0, width / ww,yy / hh);
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		tex.x = 0;
		tex.y = 0;
		tex.w = width;
		tex.h = yy;

		tempBitmap.recycle();

		gcCount++;
		if(gcCount >= 10) {
			System.gc();
		}
	}

	/**
	 * Parallel arrays: strString[i] is the last text drawn into the texture named strTexID[i].
	 * strIdx counts the slots in use.
	 */
	String[] strString;
	int[] strTexID;
	int strIdx;

	/**
	 * Draws str from tex. The bitmap is rebuilt and re-uploaded only when the cached string for
	 * this texture name differs or no entry exists yet. The texture is then drawn with its
	 * top-left at (x, y).
	 */
	public void DrawStr(TextureEx tex,float x,float y,String str)
	{
		int ret = 0;
		int hit = strIdx;
		// ret 1 means the texture already holds str, ret 2 means it holds other text, and 0 means
		// no entry was found, so hit stays at strIdx and a new slot is appended.
		for(int i = 0;i < strIdx;i ++)
		{
			if(strTexID[i] == tex.ID[0]) // Have to That Buffer
			{
				hit = i;
				if(strString[i].compareTo(str) == 0)
				{
					ret = 1;
					break;
				}else
				{
					ret = 2;
					break;
				}
			}
		}

		// String Not Change
		if(ret == 1)
		{

		}else
		{
			// The width is the measured text width truncated to whole pixels.
			int xx = (int)strPaint.measureText(str);
			// measureText / xx is the exact width over its truncation, so it is slightly above 1.
			// Example: 50.7 / 50 times size 22 gives 22, plus 5 gives 27 rows, in a 32-row bitmap.
			int yy = (int)((strPaint.measureText(str) / (float)xx) * (float)strPaint.getTextSize()) + 5;
			Bitmap tempBitmap = Bitmap.createBitmap(getp2value(xx), getp2value(yy),
					Bitmap.Config.ARGB_8888);
			// A black background fills the unused power-of-two area.
			tempBitmap.eraseColor(Color.BLACK);
			Canvas tmpC = new Canvas(tempBitmap);

			DrawStrWid(str,0,0,POS_LEFT,1,xx + 10,tmpC);

			// makeTexture may give tex a new name, so the cache stores the name only after this
			// runs.
			makeTexture(tex);
			setTexture(tex);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);

			insertVertices(tex.tex, 0, 0, (float)xx / tempBitmap.getWidth(), (float)yy / tempBitmap.getHeight());
			if(tex.fTexBuffer == null)
			{
				tex.setCreateTextureRegion();
			}else
			{
				tex.setTextureRegion(tex.tex);
			}

			tex.x = 0;
			tex.y = 0;
			tex.w = xx;
			tex.h = yy;

			tempBitmap.recycle();

			// When all 50 slots are taken, the texture is still rebuilt but not cached, so the
			// same text is rebuilt on every call.
			if(hit < strTexID.length)
			{
				strTexID[hit] = tex.ID[0];
				strString[hit] = str;
				if(hit == strIdx)
					strIdx++;
			}
		}

		// NONE alignment: (x, y) is the top-left corner.
		Draw(tex,x,y,NONE);
	}


	/**
	 * Main FOR Draw String Function
	 * @param str	Draw Target String
	 * @param sx	Start x Pos
	 * @param sy	Start y Pos
	 * @param pos	POSITION Values
	 * @param color	Target Color Values
	 * @param Wid	Line wrap width
	 * @param canvas Target Canvas
	 */
	public void DrawStrWid(String str,int sx,int sy,int pos,int color,int Wid,Canvas canvas)
	{
		// Wraps at Wid for this one call and then sets fontWid back to -1, so later DrawStr calls
		// do not wrap.
		fontWid = Wid;
		if(pos == POS_CENTER)
			DrawStr(str,sx,sy,pos,color,canvas);
		else
			DrawStr(str,sx,sy,pos,color,canvas);

		fontWid = -1;

	}

	/**
	 * Same as DrawStrWid, but with NonChange set so colour codes are skipped and the whole string
	 * stays in the first colour. The outline ring is drawn this way.
	 */
	private void DrawStrWidNone(String str,int sx,int sy,int pos,int color,int Wid,Canvas canvas)
	{
		fontWid = Wid;
		NonChange = true;
		DrawStr(str,sx,sy,pos,color,canvas);
		fontWid = -1;
		NonChange = false;
	}

	/**
	 * Height for outlined text: the ascent from getTextBounds plus 12, times the line count. Every
	 * '$' must be followed by at least one character, or charAt throws.
	 */
	public int getHeightOutLine(String str)
	{
		strPaint.getTextBounds(str, 0, str.length(), r);
		// r.top is negative above the baseline. Example: -16 gives 28 px per line, and one "$n"
		// code makes two lines, 56 px.
		int height = (r.top * -1) + 12;
		int y = 1;

		for(int i = 0;i < str.length();i ++)
		{
			if(str.charAt(i) == '$')
			{
				// Only "$n" starts a line here; other codes are skipped with their two characters.
				if(str.charAt(i+1) == 'n') {
					y++;
				}
				i += 2;
			}
		}

		return height * y;
	}

	/**
	 * Height for plain text: text size + 8 per line, except that a "$n1" break adds 32. Example:
	 * size 22 and "a$n0b$n1c" give 30 + 30 + 32 = 92. A '$' needs two characters after it.
	 */
	public int getHeight(String str)
	{
		int height = ((int)strPaint.getTextSize() + 8);
		int y = height;

		for(int i = 0;i < str.length();i ++)
		{
			if(str.charAt(i) == '$')
			{
				if(str.charAt(i+1) == 'n') {
					// A "$n1" break has a fixed 32-px step, the same as DrawStr uses, so the
					// measured and drawn heights agree.
					if(str.charAt(i+2) == '1')
					{
						y += 32;
					}else
					{
						y += height;
					}
				}
				i += 2;
			}
		}

		return y;
	}

	/** When set, '$' color codes are ignored and the first color is kept **/
	boolean NonChange = false;
	/**
	 * Draws str onto canvas one character at a time from (sx, sy), where sy is the top of the
	 * first line. It handles alignment, wrapping at fontWid and the '$' codes: "$NN" sets the
	 * colour, "$n" breaks the line and "$$" prints '$'. Every code takes three characters.
	 */
	private void DrawStr(String str,int sx,int sy,int pos,int Firstcol,Canvas canvas)
	{
		int x = 0,y = 0,col = 0,po = 0;
		strPaint.getTextBounds(str, 0, str.length(), r);

		// The ascent (the negative top of the bounds) turns the top y into a baseline, and plus 8
		// gives the line step.
		int height = (r.top * -1);
		strPaint.setColor(fontColor[Firstcol]);

		// baseline of the first line
		int baseY = sy + height;

		height += 8;

		// For centring, half the text width is used, or half the wrap width when the text is wider
		// than the wrap. Example: width 300 with fontWid 800 moves sx left by 150.
		if(pos == POS_CENTER)
		{
			if(fontWid <= 0)
				sx -= GetFontWidth(str)/2;
			else {
				if(GetFontWidth(str) > fontWid) {
					sx -= fontWid/2;
				} else {
					sx -= GetFontWidth(str)/2;
				}
			}
		}else if(pos == POS_RIGHT)
		{
			sx -= GetFontWidth(str);
		}

		for(int i = 0;i < str.length();i ++)
		{
			// A line is broken before a character once x reaches fontWid - 20. With fontWid 800
			// that is x >= 780. Centred text starts its new line indented by half the space the
			// rest of the text leaves.
			if(fontWid > 0 && x >= fontWid - 20) //Draw Border
			{
				if(pos == POS_CENTER)
				{
					if(GetFontWidth(str.substring(i ,str.length()  - 1)) > fontWid) {
						x = 0;
					} else {
						x = (fontWid - GetFontWidth(str.substring(i ,str.length()  - 1))) / 2;
					}
				}else if(pos == POS_LEFT)
				{
					x = 0;
				}
				y += height;
			}

			if(str.charAt(i) == '$')
			{
				// With NonChange, only line breaks and "$$" take effect; colour codes are skipped
				// silently.
				if(NonChange)
				{
					if(str.charAt(i+1) == 'n'){
						if(str.charAt(i+2) == '1')
						{
							y += 32;
						}else
						{
							y += height;
						}
						x = 0;
					}else if(str.charAt(i+ 1) == '$')
					{
						canvas.drawText(str.substring(i ,i + 1), sx + x, baseY + y, strPaint);
						x += GetCharWid(str.substring(i ,i + 1));
					}
				}else
				{
					// A digit after '$' reads two digits as an index into fontColor. Example:
					// "$05" selects entry 5. Both must be digits, or parseInt throws, and the
					// index must be within the table.
					if(str.charAt(i+1) >= '0' && str.charAt(i+ 1) <= '9') {
						col = Integer.parseInt(str.substring(i +1,i+ 3));
						strPaint.setColor(fontColor[col]);
					} else if(str.charAt(i+ 1) == '$')
					{
						// "$$" prints one '$'. Because every code moves i by three in total, the
						// character after "$$" is skipped as well.
						canvas.drawText(str.substring(i ,i + 1), sx + x, baseY + y, strPaint);
						x += GetCharWid(str.substring(i ,i + 1));
					}else if(str.charAt(i+1) == 'n'){
						if(str.charAt(i+2) == '1')
						{
							y += 32;
						}else
						{
							y += height;
						}
						x = 0;
					}
				}
				// Together with the loop's ++, this moves past the '$' and its two code
				// characters.
				i+=2;
			} else {
				po ++;
				// A space at the start of a line (x == 0) is not drawn and takes no room, so
				// wrapped lines do not begin with a gap.
				if(str.charAt(i) != 0x20 || x != 0) {
					canvas.drawText(str.substring(i ,i + 1), sx + x, baseY + y, strPaint);
					x += GetCharWid(str.substring(i ,i + 1));
				}
			}

		}

	}

	/**
	 * A space counts as half its measured width, matching the spacing DrawStr uses when it
	 * advances x.
	 */
	public int GetCharWid(String str)
	{
		if(str.compareTo(" ") == 0)
		{
			return (int)strPaint.measureText(str) / 2;
		}
		return (int)strPaint.measureText(str);
	}

	/**
	 * Maps the ASCII punctuation characters to 0 to 31 in ASCII order (skipping digits and
	 * letters), space to 32, and everything else to -1.
	 */
	int specialFont(int i) {
		int whichFont = -1;
		switch(i) {
		case ' ':  whichFont = 32;  break;
		case '!':  whichFont = 0;   break;
		case '\"': whichFont = 1;   break;
		case '#':  whichFont = 2;   break;
		case '$':  whichFont = 3;   break;
		case '%':  whichFont = 4;   break;
		case '&':  whichFont = 5;   break;
		case '\'': whichFont = 6;   break;
		case '(':  whichFont = 7;   break;
		case ')':  whichFont = 8;   break;
		case '*':  whichFont = 9;   break;
		case '+':  whichFont = 10;  break;
		case ',':  whichFont = 11;  break;
		case '-':  whichFont = 12;  break;
		case '.':  whichFont = 13;  break;
		case '/':  whichFont = 14;  break;
		case ':':  whichFont = 15;  break;
		case ';':  whichFont = 16;  break;
		case '<':  whichFont = 17;  break;
		case '=':  whichFont = 18;  break;
		case '>':  whichFont = 19;  break;
		case '?':  whichFont = 20;  break;
		case '@':  whichFont = 21;  break;
		case '[':  whichFont = 22;  break;
		case '\\': whichFont = 23;  break;
		case ']':  whichFont = 24;  break;
		case '^':  whichFont = 25;  break;
		case '_':  whichFont = 26;  break;
		case '`':  whichFont = 27;  break;
		case '{':  whichFont = 28;  break;
		case '|':  whichFont = 29;  break;
		case '}':  whichFont = 30;  break;
		case '~':  whichFont = 31;  break;
		}
		return whichFont;
	}
	/**
	 * Font color table, indexed by the $NN codes in strings
	 * */
	int[] fontColor = {
			Color.BLACK ,
			Color.WHITE,
			Color.RED,
			Color.rgb(192, 224, 32),//$03 (192, 224, 32)   초록색
			Color.rgb(24, 24, 24), //$04 (24, 24, 24)		회색
			Color.rgb(248, 232, 0),// $05 (248, 232, 0)	  노란색
			Color.rgb(56, 60, 56), //$06 (56, 60, 56)	  진회색
			Color.rgb(224, 88, 8),//$07 (224, 88, 8)        불붉은색
			Color.rgb(64, 84, 40),//$08 (64, 84, 40)
			Color.rgb(104, 140, 168),//$09 (104, 140, 168)
			Color.rgb(200, 128, 104),//$10 (200, 128, 104)
			Color.rgb(120, 148, 112),//$11 (120, 148, 112)
			Color.rgb(72, 96, 32),//$12 (72, 96, 32)
			Color.rgb(64, 68, 64),//$13 (64, 68, 64)
			Color.rgb(16, 56, 8 ),//$14 (16, 56, 8 )
			Color.rgb(152,224,72),	//$15 (152, 224, 72)    밝은녹색
			Color.rgb(48,128,224),	//$16 (48,128,224)
			Color.rgb(184,48,88),	//$17 (184,48,88 )
			Color.rgb(112,116,104),	//$18 (112,116,104)
			Color.rgb(248,172,24), //$19 (248,172,24)	  밝은갈색
			Color.rgb(176,232,72), //$20 (176,232,72)
			Color.rgb(24,80,0), //$21 (24,80,0)
			Color.rgb(112,192,0), //$22 (112,192,0)
			Color.rgb(232,180,0), //$23 (232,180,00)
			Color.rgb(104,155,40), //$24 (104,155,40)
			Color.rgb(255,219,19), //$25 (255,219,19)
			Color.rgb(178,234,76), //$26 (178,234,76)
			Color.rgb(0,	 0, 		 255),// $27 (0, 0, 255)	  파란색
			Color.rgb(174,191,92),
			Color.rgb(250, 88, 83),
			Color.rgb(233,197,111),
			Color.rgb(128, 14, 151),
			Color.rgb(255,198,0),
			Color.rgb(105,255,239),
			Color.rgb(255,227,146),
			Color.rgb(150,150,150),
			Color.rgb(225,230,205),
			Color.rgb(62,187,18),
			Color.rgb(255,204,0),
	};

	/**
	 * Per-line widths written by GetStringTextureWidth.
	 */
	int[] splitLen = new int[30];
	/**
	 * Regex for a literal "$nn": the backslash is needed because a bare '$' would match the end of
	 * input.
	 */
	String parseStr = "\\$nn";

	/**
	 * Sets the width for the next Create* text texture, which is used instead of the measured
	 * width and then cleared.
	 */
	public void SetTextWidth(int wid){
		setTextWidth = true;
		TextWidth = wid;
	}
	/**
	 * Sets the background colour, 0-255 per channel, for the next Create* text bitmap; the next
	 * creation clears it. Without it the bitmap stays transparent.
	 */
	public void SetTextBackGround(int rr,int gg,int bb) {
		setTextBackGround = true;

		tr = rr;
		tg = gg;
		tb = bb;
	}

	/**
	 * Touch Button Init Function
	 * @param startPo Start Element POS
	 * @param Count	Touch Count Value
	 */
	public void initTp(int startPo,int Count)
	{
		// Zeroes slots startPo to startPo + Count - 1. A zero rectangle still matches a touch at
		// exactly (0,0), because checkTp includes the edges.
		for(int i = startPo;i < startPo + Count;i ++)
		{
			tp[i].left = 0;
			tp[i].right = 0;
			tp[i].top = 0;
			tp[i].bottom = 0;
		}
	}

	/**
	 * Touch Button Check Function
	 * @param x Touch Position At x Axis
	 * @param y Touch Position At y Axis
	 * @param startPo Start Element POS
	 * @param Count	Touch Count Value
	 * @return Touch Result Value
	 */
	public int checkTp(int x,int y,int startPo,int Count)
	{
		// Returns the first slot in the range whose rectangle contains (x, y), or -1. Example: a
		// slot set to (10,20,30,40) accepts x from 10 to 40 and y from 20 to 60, edges included.
		for(int i = startPo;i < startPo + Count;i ++)
		{
			if((x >= tp[i].left && x <= tp[i].left + tp[i].right)
					&& (y >= tp[i].top && y <= tp[i].top + tp[i].bottom))
			{

				return i;
			}
		}
		return -1;
	}

	/**
	 * Touch Button Setting Function to XYWH Values
	 * @param tpNum Setting Touch Array Element
	 * @param x POS Touch Position At x Axis
	 * @param y POS Touch Position At y Axis
	 * @param w Touch width
	 * @param h Touch height
	 */
	public void SetTp(int tpNum,int x,int y,int w,int h)
	{
		// right and bottom receive the width and height, not edge coordinates; checkTp reads them
		// that way.
		tp[tpNum].left = x;
		tp[tpNum].right = w;
		tp[tpNum].top = y;
		tp[tpNum].bottom = h;
	}

	/**
	 * Touch Button Setting Function to XYWH Values
	 * @param tpNum Setting Touch Array Element
	 * @param pos Setting Touch Array Values
	 */
	public void SetTp(int tpNum,int []pos)
	{
		// pos is {x, y, width, height}.
		tp[tpNum].left = pos[0];
		tp[tpNum].right = pos[2];
		tp[tpNum].top = pos[1];
		tp[tpNum].bottom = pos[3];
	}

	/**
	 * Touch Button Setting Function by Image Bitmap
	 * @param bit	 Position Setting Target Image Bitmap
	 * @param x POS Touch Position At x Axis
	 * @param y POS Touch Position At y Axis
	 * @param tpNum Setting Touch Array Element
	 * @param plusValue Touch Plus Pixel
	 */
	public void SetTouchEx(Bitmap bit,int x,int y,int tpNum,int plusValue)
	{
		// As in SetTp, right and bottom hold the width and height, each grown by plusValue on
		// both sides.
		tp[tpNum].left = x - plusValue;
		tp[tpNum].right = bit.getWidth() + plusValue * 2;
		tp[tpNum].top = y - plusValue;
		tp[tpNum].bottom = bit.getHeight() + plusValue * 2;
	}


	/**
	 * Draw Image by Touch Button Values with Canvas Class
	 * @param bit	Draw Target Bitmap
	 * @param x POS Touch Position At x Axis
	 * @param y POS Touch Position At y Axis
	 * @param canvas Target Canvas
	 * @param tpNum Setting Touch Array Element
	 * @param plusValue Touch Plus Pixel
	 */
	public void DrawImgTouchExValue(Bitmap bit,int x,int y,Canvas canvas,int tpNum,int plusValue)
	{
		// The touch area is set before drawing and grown by plusValue on every side; the image
		// itself is drawn at (x, y) unchanged.
		SetTouchEx(bit,x,y,tpNum,plusValue);

		canvas.drawBitmap(bit,x,y,null);
	}

	/**
	 * Draw Image by Touch Button Values with Canvas Class
	 * @param bit	Draw Target Bitmap
	 * @param x POS Touch Position At x Axis
	 * @param y POS Touch Position At y Axis
	 * @param canvas Target Canvas
	 * @param tpNum Setting Touch Array Element
	 */
	public void DrawImgTouch(Bitmap bit,int x,int y,Canvas canvas,int tpNum)
	{
		SetTouchEx(bit,x,y,tpNum,0);

		canvas.drawBitmap(bit,x,y,null);
	}


	/**
	 * Strokes mPath twice with cPaint: first with rounded corners stamped with 13x7 boxes, then
	 * with 10x3 bars, each bent along the path every 25 px. Stroke width 6 and anti-aliasing stay
	 * set on cPaint after the call.
	 */
	public void DrawPath(Path mPath, Canvas c)
	{
		cPaint.setStyle(Paint.Style.STROKE);
		cPaint.setAntiAlias(true);
		cPaint.setStrokeWidth(6);
		// stamp shapes for the path dash effects
		Path p[] = new Path[10];
		// Of these stamp shapes, only p[4] and p[5] reach the two effects that are used.
		for(int i = 0;i<10;i++){
			p[i] = new Path();
		}
		p[0].moveTo( 6, 0);
		p[0].lineTo( 2, -4);
		p[0].lineTo( 2, -7);
		p[0].lineTo( 5, -7);
		p[0].lineTo(11, -1);
		p[0].lineTo(11, 1);
		p[0].lineTo( 6, 7);
		p[0].lineTo( 2, 7);
		p[0].lineTo( 2, 4);

		p[1].moveTo( 3, 0);
		p[1].lineTo( 0, -3);
		p[1].lineTo( 0, -8);
		p[1].lineTo( 1, -9);
		p[1].lineTo( 6, -9);
		p[1].lineTo(13, -2);
		p[1].lineTo(13, 2);
		p[1].lineTo( 6, 9);
		p[1].lineTo( 1, 9);
		p[1].lineTo( 0, 8);
		p[1].lineTo( 0, 3);

		p[2].moveTo( 4, 0);
		p[2].lineTo( 0, -14);
		p[2].lineTo(12, -10);
		p[2].lineTo(16, 6);

		p[3].moveTo( 8, 2);
		p[3].lineTo( 4, -2);
		p[3].lineTo( 4, -5);
		p[3].lineTo( 7, -5);
		p[3].lineTo(13, 1);
		p[3].lineTo(13, 3);
		p[3].lineTo( 8, 9);
		p[3].lineTo( 4, 9);
		p[3].lineTo( 4, 6);

		p[4].moveTo(-1, -3);
		p[4].lineTo(12, -3);
		p[4].lineTo(12, 4);
		p[4].lineTo(-1, 4);

		p[5].moveTo( 0, -1);
		p[5].lineTo(10, -1);
		p[5].lineTo(10, 2);
		p[5].lineTo( 0, 2);

		PathEffect e[] = new PathEffect[15];
		e[0] = new CornerPathEffect(10);
		e[1] = new DashPathEffect(new float[] {12, 16, 12, 16}, 0f);
		// ComposePathEffect(outer, inner) applies inner first, so these compose effects round the
		// corners before the dash is stamped.
		e[2] = new ComposePathEffect(e[1],e[0]);
		e[3] = new PathDashPathEffect(p[0], 25, 0, PathDashPathEffect.Style.ROTATE);
		e[4] = new PathDashPathEffect(p[1], 25, 0, PathDashPathEffect.Style.ROTATE);
		e[5] = new PathDashPathEffect(p[2], 10, 0, PathDashPathEffect.Style.TRANSLATE);
		e[6] = new PathDashPathEffect(p[3], 25, 0, PathDashPathEffect.Style.ROTATE);
		e[7] = new DashPathEffect(new float[] {12, 16, 12, 16}, 0f);
		e[8] = new PathDashPathEffect(p[4], 25, 0, PathDashPathEffect.Style.MORPH);
		e[9] = new PathDashPathEffect(p[5], 25, 0, PathDashPathEffect.Style.MORPH);
		e[10] = new ComposePathEffect(e[8],e[0]);
		e[11] = new ComposePathEffect(e[9],e[0]);

		cPaint.setColor(Color.rgb(255, 240, 159));
		// setAlpha comes after setColor because Color.rgb supplies an opaque alpha that would
		// otherwise overwrite it.
		cPaint.setAlpha(10);
		cPaint.setPathEffect(e[10]);
		c.drawPath(mPath, cPaint);
		// This setColor brings alpha back to 255, so the second pass is opaque.
		cPaint.setColor(Color.rgb(185, 65, 65));
		cPaint.setPathEffect(e[11]);
		c.drawPath(mPath, cPaint);

	}

	public void SetAlphaF(float alpha)
	{
		GLES10.glColor4f(1,1,1,alpha);
	}

	public void SetAlpha(int alpha)
	{
		// Turns a 0-255 alpha into GL's 0-1 range. Example: 128 gives about 0.502, with white RGB
		// so the texture colours are unchanged.
		GLES10.glColor4f(1,1,1,(1.0f / 255.f) * alpha);
	}

	/**
	 * Opengl Rect Texture to Draw Function
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param align Draw Align
	 * @param sx Texture crop Start Position At x Axis
	 * @param sy Texture crop Start Position At y Axis
	 * @param w Rect width
	 * @param h Rect height
	 */
	public void DrawImgSize(TextureEx tex,float x,float y,int align, float sx, float sy, float w, float h) {
		// A zero or negative crop size returns before any GL state changes.
		if ((w <= 0) || (h <= 0)) // Exception treatment
			return;

		// Texture coordinates for the crop, relative to the whole texture image. Example: texw
		// 512, tex.x 64, sx 8, w 32 sample u from 72/512 to 104/512.
		insertVertices(RectVerticle, (tex.x + sx) / tex.texw, (tex.y + sy) / tex.texh, w / tex.texw, h / tex.texh);

		// use POINTER - TEXTURE
		tex.setTextureRegion(RectVerticle);

		setPosition(info, x, y, w, h);
		realPos(pos, info, align);

		// The on-screen quad is the crop size, aligned around (x, y).
		insertVertices(tex.ver, pos[0], pos[1], w,h);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, tex.fTexBuffer);
		tex.resetTex();
		tex.setVerticesRegion();

		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, tex.fVerBuffer);
		setTexture(tex);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		// use POINTER - init
		tex.resetTextureRegion();

	}

	/**
	 * Only Canvas Rect Bitmap to Draw Function
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param w Rect width
	 * @param h Rect height
	 * @param sx Bitmap crop Start Position At x Axis
	 * @param sy Bitmap crop Start Position At y Axis
	 * @param canvas Target Canvas
	 */
	public void DrawImgSize(BitmapEx bit,int x,int y,int w,int h,int sx,int sy,Canvas canvas)
	{
		// Source and destination are the same size, so the piece is copied unscaled from (sx, sy)
		// to (x, y).
		_rect(srcR,sx,sy,sx + w,sy + h);
		_rect(dstR,x,y,x + w,y + h);

		canvas.drawBitmap(bit.bit,srcR,dstR,null);
	}

	/**
	 * Only Canvas Rect Bitmap to Draw Function
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param w Rect width
	 * @param h Rect height
	 * @param sx Bitmap crop Start Position At x Axis
	 * @param sy Bitmap crop Start Position At y Axis
	 * @param canvas Target Canvas
	 */
	public void DrawImgSize(Bitmap bit,int x,int y,int w,int h,int sx,int sy,Canvas canvas)
	{
		// Used by CreateChatImg to draw partial border tiles; the sizes are equal, so no
		// stretching happens.
		SetRect(srcR,sx,sy,sx + w,sy + h);
		SetRect(dstR,x,y,x + w,y + h);

		canvas.drawBitmap(bit,srcR,dstR,null);
	}

	TextureEx[] num;

	/**
	 * Draw Image by Touch Button Values with Canvas Class
	 * @param bit	Draw Target Bitmap
	 * @param x POS Touch Position At x Axis
	 * @param y POS Touch Position At y Axis
	 * @param canvas Target Canvas
	 * @param tpNum Setting Touch Array Element
	 */
	public void DrawImgTouch(BitmapEx bit,int x,int y,Canvas canvas,int tpNum)
	{
		// Stores x, y, width and height in tp[tpNum], in the form checkTp reads.
		_rect(tp[tpNum],x,y,bit.getWidth(),bit.getHeight());

		DrawBitmap(bit,x,y,canvas);
	}

	public void DrawImgTouchEx(BitmapEx bit,int x,int y,Canvas canvas,int tpNum)
	{
		// Fixed 10-px margin on every side of the touch area.
		_rect(tp[tpNum],x - 10,y - 10,bit.getWidth() + 20,bit.getHeight() + 20);

		DrawBitmap(bit,x,y,canvas);
	}

	public void DrawImgTouchExValue(BitmapEx bit,int x,int y,Canvas canvas,int tpNum,int plusValue)
	{
		// Example: a 40x20 image at (100,50) with plusValue 5 registers (95, 45, 50, 30).
		_rect(tp[tpNum],x - plusValue,y - plusValue,bit.getWidth() + plusValue * 2,bit.getHeight() + plusValue * 2);

		DrawBitmap(bit,x,y,canvas);
	}

	/**
	 * Draw Image Function with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param canvas Target Canvas
	 */
	public void DrawImg(BitmapEx bit,int x,int y,Canvas canvas)
	{
		canvas.drawBitmap(bit.bit,x,y,null);
	}
	/**
	 * Draw Image Function with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param c Target Canvas
	 */
	public void DrawBitmap(BitmapEx bit,int x,int y,Canvas c)
	{
		c.drawBitmap(bit.bit, x, y, null);
	}
	/**
	 * Draw Image Function with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param c Target Canvas
	 */
	public void DrawBitmap(Bitmap bit,int x,int y,Canvas c)
	{
		c.drawBitmap(bit, x, y, null);
	}

	/**
	 * Memory Bitmap Delete Function
	 * @param bit	Delete Target Bitmap
	 */
	public void DeleteImg(BitmapEx []bit)
	{
		// Recycles each bitmap and clears its reference. Null bitmaps are skipped, but each
		// BitmapEx entry itself must not be null.
		for(int i=0;i<bit.length;i++)
		{
			if(bit[i].bit!=null) {
				bit[i].bit.recycle();
				bit[i].bit=null;
			}

		}
	}

	/**
	 * Memory Bitmap Delete Function
	 * @param bit	 Delete Target Bitmap
	 * @param sp Delete Start Element Number
	 * @param Count Delete Bitmap Count
	 */
	public void DeleteImg(BitmapEx []bit,int sp,int Count)
	{
		// Same as DeleteImg(BitmapEx[]) over slots sp to sp + Count - 1.
		for(int i=sp;i<sp + Count;i++)
		{
			if(bit[i].bit!=null) {
				bit[i].bit.recycle();
				bit[i].bit=null;
			}
		}
	}

	/**
	 * Memory Bitmap Delete Function
	 * @param bit	Delete Target Bitmap
	 */
	public void DeleteImg(Bitmap []bit)
	{
		// Null slots are skipped, so freeing twice is harmless.
		for(int i=0;i<bit.length;i++)
		{
			if(bit[i]!=null) {
				bit[i].recycle();
				bit[i]=null;
			}
		}
	}

	/**
	 * Memory Bitmap Delete Function
	 * @param bit	 Delete Target Bitmap
	 * @param sp Delete Start Element Number
	 * @param Count Delete Bitmap Count
	 */
	public void DeleteImg(Bitmap []bit,int sp,int Count)
	{
		for(int i=sp;i<sp + Count;i++)
		{
			if(bit[i]!=null) {
				bit[i].recycle();
				bit[i]=null;
			}
		}
	}


	/**
	 * Draw aligned Image with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param Align Draw Align
	 * @param canvas Target Canvas
	 */
	public void DrawImgC(BitmapEx bit,int x,int y,int Align,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		// The same align decoding as realPos: the low nibble moves x and the high nibble moves y,
		// using integer halves for centring.
		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}
		DrawBitmap(bit.bit,xx,yy,canvas);
	}

	/**
	 * Draw scaled aligned Image with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param align Draw Align
	 * @param rate Draw Image Scale Value
	 * @param canvas Target Canvas
	 */
	public void DrawImgCEx(BitmapEx bit,int x,int y,int align,float rate,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		// Alignment uses the scaled size truncated to whole pixels.
		int tx = (int)(bit.getWidth() * rate);
		int ty = (int)(bit.getHeight() * rate);

		int v_align = align & 0x0f;
		int h_align = align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= tx;
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= tx / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= ty;
			break;
		case H_CENTER:
			yy -= ty / 2;
			break;
		}

		// A scaled copy is made on every call and drawn at the aligned corner.
		Bitmap sm = Bitmap.createScaledBitmap(bit.bit,
				Math.round(bit.bit.getWidth() * rate),Math.round(bit.bit.getHeight() * rate),true);
		DrawBitmap(sm, xx, yy, canvas);
	}

	/**
	 * Draw scaled, mirrored, aligned Image with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param align Draw Align
	 * @param rate Draw Image Scale Value
	 * @param canvas Target Canvas
	 */
	public void DrawImgCExDir(BitmapEx bit,int x,int y,int align,float rate,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int tx = (int)(bit.getWidth() * rate);
		int ty = (int)(bit.getHeight() * rate);

		int v_align = align & 0x0f;
		int h_align = align & 0xf0;

		Matrix mirrorMatrix = new Matrix();

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= tx;
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= tx / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= ty;
			break;
		case H_CENTER:
			yy -= ty / 2;
			break;
		}

		//Mirror Matrix
		mirrorMatrix.preScale(-1.0f, 1.0f);
		Bitmap sm = Bitmap.createScaledBitmap(bit.bit,Math.round(bit.bit.getWidth() * rate),Math.round(bit.bit.getHeight() * rate),true);

		// Mirrors the scaled copy with a -1 x scale; createBitmap keeps the result at the same
		// width and height.
		Bitmap mBit = Bitmap.createBitmap(sm,0,0,
				Math.round(bit.bit.getWidth() * rate),
				Math.round(bit.bit.getHeight() * rate),
				mirrorMatrix, true);

		DrawBitmap(mBit, xx, yy, canvas);
	}

	/**
	 * Draw aligned Image and set its Touch area
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param Align Draw Align
	 * @param tpNum Setting touch number
	 * @param canvas Target Canvas
	 */
	public void DrawImgCTouch(BitmapEx bit,int x,int y,int Align,int tpNum,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		// Registers the touch area at the aligned top-left, with the image's own size and no
		// margin.
		SetTouchEx(bit.bit,xx,yy,tpNum,0);
		SetColor(255, 0, 0);
		DrawRectByRef(tp[tpNum], canvas);

		DrawBitmap(bit.bit,xx,yy,canvas);
	}

	/**
	 * Draw mirrored aligned Image with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x  Start Position At x Axis
	 * @param y  Start Position At y Axis
	 * @param Align Draw Align
	 * @param canvas Target Canvas
	 */
	public void DrawImgCDir(BitmapEx bit,int x,int y,int Align,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		// A left-right mirrored copy is built on every call and drawn at the aligned corner.
		Matrix tmat = new Matrix();
		tmat.preScale(-1f,1f);
		Bitmap t = Bitmap.createBitmap(bit.bit,0,0,bit.bit.getWidth(),bit.bit.getHeight(),tmat,true);
		DrawBitmap(t,xx,yy,canvas);
	}

	/**
	 * Draw aligned Image and set its enlarged Touch area
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 * @param Align Draw Align
	 * @param tpNum Setting Touch number
	 * @param plusVal Plus Touch Pixel
	 * @param canvas Target Canvas
	 */
	public void DrawImgCTouchExt(BitmapEx bit,int x,int y,int Align,int tpNum,int plusVal,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		SetTouchEx(bit.bit,xx,yy,tpNum,plusVal);
		SetColor(255, 0, 0);
		DrawRectByRef(tp[tpNum], canvas);
		DrawBitmap(bit,xx,yy,canvas);
	}

	/**
	 * Stores four values as given; the caller decides whether the last two are edges or a width
	 * and height. _rect does the same.
	 */
	public void SetRect(Rect r,int x,int y,int w,int h)
	{
		r.left   =x;
		r.top    =y;
		r.right  =w;
		r.bottom =h;
	}

	public void _rect(Rect r,int x,int y,int w,int h) {
		r.left   =x;
		r.top    =y;
		r.right  =w;
		r.bottom =h;
	}

	/**
	 * Width of Num in pixels using the digit bitmaps img[0..9], each scaled by imgSize plus Space.
	 * After the loop, count is the index of the top digit. Example: 305 gives n = {5,0,3} and
	 * count 2.
	 */
	int GetNumSize(Bitmap []img, int Num, int Space)
	{
		int i = 0,count = 0,wid = 0;
		byte []n = new byte[10];

		// Clears the digit slots, so any slot above the top digit reads as zero.
		main.cutil.SetArray(n, (byte)0);

		for(i = 0;i < 10;i ++)
		{
			n[count] = (byte)(Num % 10);

			count ++;

			// count is set to i, the top digit's index, not the number of digits.
			if(Num < 10)
			{
				count = i;
				break;
			}
			Num /= 10;
		}

		for(i = count;i >= 0;i--)
		{
			wid += img[n[i]].getWidth() * imgSize + Space;
		}
		return wid;
	}

	/**
	 * Draws Num from the bitmaps img[0..9], padded with leading zeros to at least Len digits.
	 * Returns the total advance. Example: Num 7, Len 3 draws "007".
	 */
	int DrawNum(int x,int y,long Num,BitmapEx []img,int Space,int Len,int Position,Canvas c)
	{
		int i = 0,count = 0,pos = 0,wid=0;
		byte []n = new byte[20];

		main.cutil.SetArray(n, (byte)0);

		for(i = 0;i < 20;i ++)
		{
			n[count] = (byte)(Num % 10);

			count ++;

			if(Num < 10)
			{
				count = i;
				break;
			}
			Num /= 10;
		}

		// Raising count to Len - 1 uses the zeroed slots above the top digit as leading zeros. n
		// has 20 slots, which limits Len to 20.
		if(count < Len - 1)
		{
			count = Len - 1;
		}

		// A scale of 0 or less becomes 1, and the field keeps that value after the call.
		if(imgSize <= 0) //Out of Range Error
		{
			imgSize = 1;
		}

		// POS_RIGHT draws wid pixels left of x so the number ends at x. POS_CENTER halves wid
		// first. Other values start at x.
		if(Position == POS_CENTER || Position == POS_RIGHT)
		{
			for(i = count;i >= 0;i--)
			{
				wid += img[n[i]].getWidth() * imgSize + Space;
			}
			if(Position == POS_CENTER)
			{
				wid /= 2;
			}
		}
		for(i = count;i >= 0;i--)
		{
			DrawImg(img[n[i]],x + pos - wid,y,c);
			pos += img[n[i]].getWidth() * imgSize + Space;
		}

		// The returned advance includes Space after the last digit.
		return pos;
	}

	/**
	 * Like DrawNum, but each digit is drawn at Size percent through DrawImgBig, with the step
	 * computed from the integer multiple Size/100.
	 */
	int DrawNumBig(int x,int y,int Num,Bitmap []img,int Space,int Len,int Position,int Size,Canvas c)
	{
		int i = 0,count = 0,pos = 0,wid=0;
		byte []n = new byte[10];
		main.cutil.SetArray(n, (byte)0);

		for(i = 0;i < 10;i ++)
		{
			n[count] = (byte)(Num % 10);

			count ++;

			if(Num < 10)
			{
				count = i;
				break;
			}
			Num /= 10;
		}

		if(count < Len - 1)
		{
			count = Len - 1;
		}

		// Integer division: 150 gives 1 and 250 gives 2. Values below 100 are raised to 1 below.
		imgSize = (int)(Size / 100);
		if(imgSize <= 0)
			imgSize = 1;

		if(Position == POS_CENTER || Position == POS_RIGHT)
		{
			for(i = count;i >= 0;i--)
			{
				wid += img[n[i]].getWidth() * imgSize + Space;
			}

			if(Position == POS_CENTER)
			{
				wid /= 2;
			}
		}

		for(i = count;i >= 0;i--)
		{
			DrawImgBig(img[n[i]],x + pos - wid,y,Size,c);
			pos += img[n[i]].getWidth() * imgSize + Space;
		}

		// Sets imgSize back to 0 so this call's scale does not carry over.
		imgSize = 0;
		return pos;
	}

	/**
	 * Setting Bitmap Change Al Pallet Values
	 * @param R  Target Color Value
	 * @param G  Target Color Value
	 * @param B  Target Color Value
	 */
	public void ChangeAllPal(int R,int G,int B) {
		// Only slot [0][0] is used in all-change mode; the pair count is left alone.
		changepal[0][0]=Color.rgb(R,G,B);
		AllChange=true;
	}

	/**
	 * Setting Bitmap Change Pallet Values
	 * @param realR  Target Color Value
	 * @param realG  Target Color Value
	 * @param realB  Target Color Value
	 * @param chanR  Change Color Value
	 * @param chanG  Change Color Value
	 * @param chanB  Change Color Value
	 */
	void ChangePal(int realR,int realG,int realB,int chanR,int chanG,int chanB)
	{
		// In all-change mode, pairs are not recorded. There is room for 50 pairs.
		if(!AllChange)
		{
			changepal[ChangePalCount][0]=Color.rgb(realR,realG,realB);
			changepal[ChangePalCount][1]=Color.rgb(chanR,chanG,chanB);
			ChangePalCount++;
		}
	}

	/**
	 * Setting Bitmap Color
	 * @param bit  Target Change Bitmap
	 */
	public void ChangeColor(Bitmap bit) {
		// Recolours bit in place from the palette table. A bitmap that is not mutable is only
		// logged and left unchanged, which is why the loaders copy to a mutable ARGB_8888 bitmap
		// first.
		int wid=bit.getWidth();
		int hei=bit.getHeight();
		int []pix;

		if(bit.isMutable())
		{
			pix=new int[wid*hei];
			bit.getPixels(pix, 0, wid, 0, 0, wid, hei);

			if(AllChange)
			{
				// Color.TRANSPARENT is 0, so only fully clear black pixels keep their value.
				for(int i=0;i < wid*hei;i++) {
					if(pix[i] != Color.TRANSPARENT)
						pix[i]=changepal[0][0];
				}
			}else
			{
				// Needs an exact ARGB match; the first matching pair wins and later pairs are not
				// tried for that pixel.
				for(int j=0;j < wid*hei;j++) {
					for(int i=0;i < ChangePalCount;i++) {
						if(pix[j] == changepal[i][0]) {
							pix[j]=changepal[i][1];
							break;
						}
					}
				}
			}

			bit.setPixels(pix, 0, wid, 0, 0, wid, hei);
			pix = null;

		}else{
			Log.i("ImgProcess","is No Mutable");
		}
	}

	/**
	 * Save Memory Bitmap
	 * @param bit  Target Bitmap
	 */
	public void SaveImg(Bitmap bit)
	{
		try {
			// MODE_PRIVATE replaces any existing file of this name in the app's private storage.
			FileOutputStream fos = mContext.openFileOutput("SaveBuff.png",Context.MODE_PRIVATE);
			// PNG is lossless, so the quality argument does not change the output.
			bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception E) {
			Log.i("Save Buff File", "BuffSave Exception!!");
			Log.i("Exception", E.toString());
		}
	}

	/**
	 * Load horizontally mirrored Bitmaps from a packed resource
	 * @param bit  Target Bitmap array
	 * @param ID Read Target Resource ID
	 * @param StartPo Read Image Start Page Number
	 * @param Count Read Image Count Value
	 * @param po Memory Bitmap Save Start Element Number
	 */
	public void LoadImgDir(Bitmap[] bit,int ID,int StartPo,int Count,int po)
	{
		// Loads packed entries StartPo to StartPo + Count - 1 into bit[po...], each mirrored left
		// to right. Bitmaps already in those slots are recycled first.
		Matrix met = new Matrix();
		met.preScale(-1.0f, 1.0f);
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			// Header: the entry count, then 8 bytes per entry. Entry i has its offset at byte
			// i*8+4 and its size at i*8+8. Offsets are relative to the data after the header.
			int filecount = main.cutil.getInt(dat,0);
			Log.i("GameLog", "TotalFile : " + filecount);

			// The loop starts at 0, but only indices from StartPo on are loaded.
			for(int i = 0;i < StartPo + Count;i ++)
			{
				if(i >= StartPo)
				{
					if(bit[i - StartPo + po] != null)
					{
						bit[i - StartPo + po].recycle();
						bit[i - StartPo + po] = null;
					}
					// The data starts after 4 + 8*filecount header bytes. Example: 9 entries put
					// the data at byte 76.
					int pos = main.cutil.getInt(dat,i * 8 + 4) + filecount * 8 + 4;
					int siz = main.cutil.getInt(dat,i * 8 + 8);
					// Without a palette, the mirrored decode is stored directly. With one, the
					// mirrored image is copied into a mutable ARGB_8888 bitmap so ChangeColor can
					// edit it.
					if(!AllChange && ChangePalCount <= 0)
					{
						Bitmap BitImg = BitmapFactory.decodeByteArray(dat, pos, siz);
						bit[po + (i - StartPo)] = Bitmap.createBitmap(BitImg,0,0,BitImg.getWidth(),
								BitImg.getHeight(),met,false);
						BitImg.recycle();
					}else
					{
						Bitmap BitImg = BitmapFactory.decodeByteArray(dat, pos, siz);
						Bitmap BitImg2 = Bitmap.createBitmap(BitImg,0,0,BitImg.getWidth(),BitImg.getHeight(),met,
								false);
						bit[i - StartPo + po] = BitImg2.copy(Bitmap.Config.ARGB_8888, true);
						ChangeColor(bit[i - StartPo + po]);
						BitImg.recycle();
						BitImg2.recycle();
					}
				}
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}

		// The palette settings are cleared even when loading failed, so they apply to one load
		// call only.
		AllChange=false;
		ChangePalCount=0;
	}

	/**
	 * Decodes the packed entries and turns each into a padded power-of-two texture through
	 * CreateTexture. These are not added to imgList.
	 */
	public void LoadTexture(TextureEx[] tex,int ID,int StartPo,int Count,int po)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int filecount = main.cutil.getInt(dat,0);

			for(int i = 0;i < StartPo + Count;i ++)
			{
				if(i >= StartPo)
				{
					int pos = main.cutil.getInt(dat,i * 8 + 4) + filecount * 8 + 4;
					int siz = main.cutil.getInt(dat,i * 8 + 8);
					Bitmap bit;
					if(!AllChange && ChangePalCount <= 0)
					{
						bit = BitmapFactory.decodeByteArray(dat, pos, siz);
					}else
					{
						Bitmap BitImg = BitmapFactory.decodeByteArray(dat, pos, siz);
						bit = BitImg.copy(Bitmap.Config.ARGB_8888, true);
						ChangeColor(bit);
						BitImg.recycle();
					}
					// CreateTexture uploads from its own padded copy, so the decoded bitmap can be
					// recycled right after.
					CreateTexture(tex[i - StartPo + po], bit);
					bit.recycle();
				}
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}

		AllChange=false;
		ChangePalCount=0;
	}

	/**
	 * Memory Delete to TextureEx Array
	 * @param tex Target TextureEx Array
	 */
	public void DeleteTexture(TextureEx []tex)
	{
		// Removes every imgList entry that refers to this same array object, not an equal one. It
		// walks backwards so removals do not shift entries still to be checked.
		int len = imgList.size();

		for(int i = len - 1;i >= 0;i --)
		{
			if(tex == imgList.get(i).tex) {
				imgList.remove(i);
			}
		}

		// Each element's GL name is deleted and set to 65535, so makeTexture will generate a fresh
		// name.
		len = tex.length;
		for(int i = 0;i < len;i ++)
		{
			delTexture(tex[i]);
		}
	}

	public void DeleteTexture(TextureEx tex)
	{
		delTexture(tex);
	}

	/**
	 * Deletes the GL textures but leaves the IDs and imgList as they are, so CreateImg can later
	 * re-upload under the same names.
	 */
	public void DeleteTextureNoMgr(TextureEx []tex)
	{

		int len = tex.length;
		for(int i = 0;i < len;i ++)
		{
			if(agoTexture == tex[i].ID[0])
			{
				agoTexture = 65278;
			}

			// agoTexture was reset just above when it matched, so the next bind is not skipped.
			GLES10.glDeleteTextures(1, tex[i].ID, 0);
		}
	}

	/**
	 * Load textures from a packed resource without registering them in imgList
	 */
	public void LoadImgNoMgr(TextureEx[] tex,int ID,int StartPo,int Count,int po)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int filecount = main.cutil.getInt(dat,0);

			for(int i = 0;i < StartPo + Count;i ++)
			{
				if(i >= StartPo)
				{
					int pos = main.cutil.getInt(dat,i * 8 + 4) + filecount * 8 + 4;
					int siz = main.cutil.getInt(dat,i * 8 + 8);
					Bitmap bit = BitmapFactory.decodeByteArray(dat, pos, siz);
					// Binds the texture's existing name without makeTexture, so the pixels go back
					// under the name from the original LoadImg.
					setTexture(tex[i - StartPo + po]);
					GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bit, 0);
					bit.recycle();
				}
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}
	}

	/**
	 * Load textures from a packed resource and register them in imgList
	 */
	public void LoadImg(TextureEx[] tex,int ID,int StartPo,int Count,int po)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int filecount = main.cutil.getInt(dat,0);

			for(int i = 0;i < StartPo + Count;i ++)
			{
				if(i >= StartPo)
				{
					int pos = main.cutil.getInt(dat,i * 8 + 4) + filecount * 8 + 4;
					int siz = main.cutil.getInt(dat,i * 8 + 8);
					Bitmap bit;
					if(!AllChange && ChangePalCount <= 0)
					{
						bit = BitmapFactory.decodeByteArray(dat, pos, siz);
					}else
					{
						Bitmap BitImg = BitmapFactory.decodeByteArray(dat, pos, siz);
						bit = BitImg.copy(Bitmap.Config.ARGB_8888, true);
						ChangeColor(bit);
						BitImg.recycle();
					}
					// Sizes are the decoded bitmap's own, with no power-of-two padding, and the
					// texture coordinates are not changed here.
					tex[i - StartPo + po].w = bit.getWidth();
					tex[i - StartPo + po].h = bit.getHeight();
					tex[i - StartPo + po].texw = bit.getWidth();
					tex[i - StartPo + po].texh = bit.getHeight();
					// Each texture gets a fresh name before it is bound and uploaded.
					makeTexture(tex[i - StartPo + po]);
					setTexture(tex[i - StartPo + po]);
					GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bit, 0);

					// One registration is added for each image loaded, and each describes the
					// whole range. Loading Count images adds Count entries with the same array.
					structImgData tmpData = new structImgData();
					tmpData.tex = tex;
					tmpData.mCount = Count;
					tmpData.mPo = po;
					tmpData.mResID = ID;
					tmpData.mStartPo = StartPo;
					imgList.add(tmpData);

					bit.recycle();
				}
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}

		// Palette settings apply to this load only.
		AllChange=false;
		ChangePalCount=0;
	}

	/**
	 * Memory Bitmap Load and Save Function
	 * @param bit  Target Bitmap array
	 * @param ID Read Target Resource ID
	 * @param StartPo Read Image Start Page Number
	 * @param Count Read Image Count Value
	 * @param po Memory Bitmap Save Start Element Number
	 */
	public void LoadImg(Bitmap[] bit,int ID,int StartPo,int Count,int po)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int filecount = main.cutil.getInt(dat,0);

			for(int i = 0;i < StartPo + Count;i ++)
			{
				if(i >= StartPo)
				{
					// Recycles the old bitmap before the slot is replaced.
					if(bit[i - StartPo + po] != null)
					{
						bit[i - StartPo + po].recycle();
						bit[i - StartPo + po] = null;
					}
					int pos = main.cutil.getInt(dat,i * 8 + 4) + filecount * 8 + 4;
					int siz = main.cutil.getInt(dat,i * 8 + 8);
					if(!AllChange && ChangePalCount <= 0)
					{
						bit[i - StartPo + po] = BitmapFactory.decodeByteArray(dat, pos, siz);
					}else
					{
						Bitmap BitImg = BitmapFactory.decodeByteArray(dat, pos, siz);
						bit[i - StartPo + po] = BitImg.copy(Bitmap.Config.ARGB_8888, true);
						ChangeColor(bit[i - StartPo + po]);
						BitImg.recycle();
					}
				}
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}

		AllChange=false;
		ChangePalCount=0;
	}

	/**
	 * Returns the size in bytes of packed entry Po, read from the header, or 0 when the resource
	 * cannot be read.
	 */
	public int GetImgSize(int ID,int Po)
	{
		int siz = 0;
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			// Entry Po's size field is at Po*8+8.
			siz = main.cutil.getInt(dat,Po * 8 + 8);
		}catch(Exception e)
		{
		}
		return siz;
	}

	/**
	 * Copy the raw bytes of one packed entry into ddat
	 */
	public void LoadImg(byte[] ddat,int ID,int Po)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int filecount = main.cutil.getInt(dat,0);
			int pos = main.cutil.getInt(dat,Po * 8 + 4) + filecount * 8 + 4;
			int siz = main.cutil.getInt(dat,Po * 8 + 8);

			// ddat must hold at least siz bytes, for example sized with GetImgSize(ID, Po) first.
			for(int i = 0;i < siz;i ++)
			{
				ddat[i] = dat[pos + i];
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
			e.printStackTrace();
		}
	}

	/**
	 * Draws bit scaled by Rate and centred on (x, y). The scaled copy is recycled right after
	 * drawing.
	 */
	public void DrawImgScale(Bitmap bit,int x,int y,float Rate,Canvas canvas)
	{
		int tx = (int)(bit.getWidth() * Rate);
		int ty = (int)(bit.getHeight() * Rate);

		Bitmap sm = Bitmap.createScaledBitmap(bit,tx,ty,true);
		canvas.drawBitmap(sm,x - tx / 2,y - ty / 2,null);
		// The canvas has already drawn from it, so the temporary copy can be freed.
		sm.recycle();
	}

	/**
	 * Like DrawImgScale but mirrored left to right; both temporary bitmaps are recycled after
	 * drawing.
	 */
	public void DrawImgScaleMirror(Bitmap bit,int x,int y,float Rate,Canvas canvas)
	{
		Matrix mirrorMatrix = new Matrix();
		mirrorMatrix.preScale(-1.0f, 1.0f);

		int tx,ty;

		tx=(int)(bit.getWidth() * Rate);
		ty=(int)(bit.getHeight() * Rate);

		Bitmap sm = Bitmap.createScaledBitmap(bit,tx,ty,true);
		Bitmap mBit = Bitmap.createBitmap(sm,0,0,tx,ty,mirrorMatrix, true);

		canvas.drawBitmap(mBit,x - tx/2,y - ty / 2,null);
		mBit.recycle();
		sm.recycle();
	}

	/**
	 * Draws bit at Size percent with integer math. Example: 40 px at 150 gives 40*150/100 = 60 px
	 * wide.
	 */
	public void DrawImgBig(Bitmap bit,int x,int y,int Size,Canvas canvas)
	{
		SetRect(srcR,0,0,bit.getWidth(),bit.getHeight());
		// Stored as edges: right = x + scaled width.
		SetRect(dstR,x,y,x + bit.getWidth() * Size / 100,y + bit.getHeight() * Size / 100);
		canvas.drawBitmap(bit,srcR,dstR,normalPaint);
	}

	/**
	 * Same as DrawImgBig, drawn with alpha 0-255 through antiPaint.
	 */
	public void DrawImgBigAlpha(Bitmap bit,int x,int y,int Size,int alpha,Canvas canvas)
	{
		SetRect(srcR,0,0,bit.getWidth(),bit.getHeight());
		SetRect(dstR,x,y,x + bit.getWidth() * Size / 100,y + bit.getHeight() * Size / 100);
		antiPaint.setAlpha(alpha);
		canvas.drawBitmap(bit,srcR,dstR,antiPaint);
	}

	public void DrawImgColor(Bitmap bit,int x,int y,int srcCol,int dstCol,Canvas canvas)
	{
		// Pixels equal to srcCol are drawn as dstCol, using a temporary copy of the bitmap.
		Bitmap tmp = bit.copy(Bitmap.Config.ARGB_8888, true);
		int w = tmp.getWidth();
		int h = tmp.getHeight();
		int[] pix = new int[w * h];
		tmp.getPixels(pix, 0, w, 0, 0, w, h);
		for(int i = 0;i < pix.length;i ++)
		{
			if(pix[i] == srcCol)
				pix[i] = dstCol;
		}
		tmp.setPixels(pix, 0, w, 0, 0, w, h);
		canvas.drawBitmap(tmp,x,y,normalPaint);
		tmp.recycle();
	}

	/**
	 * Deletes the GL textures of every registered array without touching imgList, so
	 * CreateImg(phase) can reload each one later.
	 */
	public void ReleaseImg()
	{
		int len = imgList.size();
		for(int i = 0;i < len;i ++)
		{
			DeleteTextureNoMgr(imgList.get(i).tex);
			System.gc();
		}
	}

	/**
	 * Reload the registered textures of one imgList entry
	 * @param phase imgList index
	 */
	public void CreateImg(int phase)
	{
		// Re-uploads the texture range recorded in imgList[phase] under the names its textures
		// still hold. An index out of range is ignored.
		int len = imgList.size();
		if(len > 0 && phase < len)
		{
			int i = phase;
			LoadImgNoMgr(imgList.get(i).tex,imgList.get(i).mResID,imgList.get(i).mStartPo,imgList.get(i).mCount,
					imgList.get(i).mPo);
			TextureEx.setTexture(imgList.get(i).tex,imgList.get(i).tex[0]);
		}
	}

	public void glPushMatrix() {
		GLES10.glPushMatrix();
	}

	public void glPopMatrix() {
		GLES10.glPopMatrix();
	}

	public void glScalef(float x, float y, float z) {
		GLES10.glScalef(x, y, z);
	}

	public void glTranslatef(float x, float y, float z)
	{
		GLES10.glTranslatef(x, y, z);
	}

	public void glRotatef(float angle, float x, float y, float z)
	{
		GLES10.glRotatef(angle, x, y, z);
	}

	/**
	 * Points len textures at sub-rectangles of the atlas bigTex, described by ida.obj[offset...].
	 * Their texture coordinates are divided by the atlas size, and all of them share bigTex's GL
	 * name. Example: atlas width 1024, obj x 256 w 128 gives u from 0.25 to 0.375.
	 */
	public void SetIDATexture(IDA_Format ida,TextureEx[] tex,TextureEx bigTex,int offset,int len)
	{
		for(int i = 0;i < len;i ++)
		{
			insertVertices(tex[i].tex, ida.obj[offset + i].x / ida.imgWidth, ida.obj[offset + i].y / ida.imgHeight,
					ida.obj[offset + i].w / ida.imgWidth,ida.obj[offset + i].h / ida.imgHeight);
			if(tex[i].fTexBuffer == null)
			{
				tex[i].setCreateTextureRegion();
			}else
			{
				tex[i].setTextureRegion(tex[i].tex);
			}

			tex[i].x = ida.obj[offset + i].x;
			tex[i].y = ida.obj[offset + i].y;
			tex[i].w = ida.obj[offset + i].w;
			tex[i].h = ida.obj[offset + i].h;
			// Copying the name means binding any of these textures binds the atlas.
			tex[i].ID[0] = bigTex.ID[0];
		}
	}

	/**
	 * Same as SetIDATexture, but reads srcLen rectangles from ida.obj[srcOffset...] into
	 * tex[dstOffset...].
	 */
	public void SetIDAtoTexture(IDA_Format ida,TextureEx[] tex,TextureEx bigTex,int srcOffset,int srcLen,
			int dstOffset)
	{
		int cnt = 0;
		for(int i = dstOffset;i < dstOffset + srcLen;i ++)
		{
			insertVertices(tex[i].tex, ida.obj[srcOffset + cnt].x / ida.imgWidth,
					ida.obj[srcOffset + cnt].y / ida.imgHeight, ida.obj[srcOffset + cnt].w / ida.imgWidth,
					ida.obj[srcOffset + cnt].h / ida.imgHeight);
			if(tex[i].fTexBuffer == null)
			{
				tex[i].setCreateTextureRegion();
			}else
			{
				tex[i].setTextureRegion(tex[i].tex);
			}

			tex[i].x = ida.obj[srcOffset + cnt].x;
			tex[i].y = ida.obj[srcOffset + cnt].y;
			tex[i].w = ida.obj[srcOffset + cnt].w;
			tex[i].h = ida.obj[srcOffset + cnt].h;
			tex[i].ID[0] = bigTex.ID[0];
			cnt++;
		}
	}

	/**
	 * Reads the animation from the resource and maps its filecount images onto atlas rectangles
	 * ida.obj[ida_idx...] that share bigTex's texture. No pixels are uploaded.
	 */
	public void Load_FXG_Binary2(IDA_Format ida,int ida_idx,TextureEx bigTex,TextureEx[] tex,FXG_Animation FXG,int ID)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			// po is a one-element cursor that each getInt call moves forward.
			int[] po = new int[1];
			po[0] = 0;

			int filecount = main.cutil.getInt(dat,po);
			int dataPos = main.cutil.getInt(dat,po);

			// The frame data starts at dataPos, the second header int.
			LoadAniPos(FXG,dat,dataPos);

			for(int i = 0;i < filecount;i ++)
			{
				insertVertices(tex[i].tex, ida.obj[ida_idx + i].x / ida.imgWidth, ida.obj[ida_idx + i].y / ida.imgHeight,
						ida.obj[ida_idx + i].w / ida.imgWidth,ida.obj[ida_idx + i].h / ida.imgHeight);
				if(tex[i].fTexBuffer == null)
				{
					tex[i].setCreateTextureRegion();
				}else
				{
					tex[i].setTextureRegion(tex[i].tex);
				}

				tex[i].x = ida.obj[ida_idx + i].x;
				tex[i].y = ida.obj[ida_idx + i].y;
				tex[i].w = ida.obj[ida_idx + i].w;
				tex[i].h = ida.obj[ida_idx + i].h;
				tex[i].ID[0] = bigTex.ID[0];
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("FXGBinary","FileLoad Error : " + ID);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the animation, then decodes filecount images. Each has its own header of four ints:
	 * absolute byte offset, size, used width and used height. Each image is uploaded as its own
	 * texture.
	 */
	public void Load_FXG_Binary(TextureEx[] tex,FXG_Animation FXG,int ID)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int[] po = new int[1];
			po[0] = 0;

			int filecount = main.cutil.getInt(dat,po);
			int dataPos = main.cutil.getInt(dat,po);

			LoadAniPos(FXG,dat,dataPos);

			int pos,siz,ww,hh;
			Bitmap bit;
			for(int i = 0;i < filecount;i ++)
			{
				// These offsets count from the start of the file; nothing is added for the header.
				pos = main.cutil.getInt(dat,po);
				siz = main.cutil.getInt(dat,po);
				ww = main.cutil.getInt(dat,po);
				hh = main.cutil.getInt(dat,po);

				bit = BitmapFactory.decodeByteArray(dat, pos, siz);

				makeTexture(tex[i]);
				setTexture(tex[i]);
				GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bit, 0);

				// Only the used ww by hh part of the stored image is sampled. Example: 100x60 used
				// inside a 128x64 image gives u up to 0.78125.
				insertVertices(tex[i].tex, 0,0, (float)ww / bit.getWidth(),(float)hh / bit.getHeight());
				if(tex[i].fTexBuffer == null)
				{
					tex[i].setCreateTextureRegion();
				}else
				{
					tex[i].setTextureRegion(tex[i].tex);
				}

				tex[i].x = 0;
				tex[i].y = 0;
				tex[i].w = ww;
				tex[i].h = hh;

				bit.recycle();
			}

			dat = null;

		}catch(Exception e)
		{
			Log.i("FXGBinary","FileLoad Error : " + ID);
			e.printStackTrace();
		}

		AllChange=false;
		ChangePalCount=0;
	}

	/**
	 * Fills fxg from dat starting at offset: the frame count, then per frame two ints (a number
	 * and the part count). Each part is an int picture number, six floats (x, y, w, h, dx, dy) and
	 * three doubles (sx, sy, rotation). On a read failure, the stack trace is printed and fxg
	 * keeps whatever was filled.
	 */
	public void LoadAniPos(FXG_Animation fxg,byte []dat,int offset)
	{
		try
		{
			int[] po = new int[1];
			po[0] = offset;

			int total_cnt=main.cutil.getInt(dat,po);

			// Frames are allocated before reading so each frame can be given its part count.
			fxg.Create(total_cnt);

			int[] ani_no = new int[total_cnt];
			int[] ani_obj_cnt = new int[total_cnt];

			for(int i = 0;i < total_cnt;i ++)
			{
				ani_no[i] = main.cutil.getInt(dat,po);
				ani_obj_cnt[i] = main.cutil.getInt(dat,po);

				fxg.frame[i].Create(ani_obj_cnt[i]);
				for(int j = 0;j < ani_obj_cnt[i];j ++)
				{
					// Each part takes 4 + 6*4 + 3*8 = 52 bytes, in this exact order.
					int no = main.cutil.getInt(dat,po);
					float x = main.cutil.getFloat(dat,po);
					float y = main.cutil.getFloat(dat,po);
					float w = main.cutil.getFloat(dat,po);
					float h = main.cutil.getFloat(dat,po);
					float dx = main.cutil.getFloat(dat,po);
					float dy = main.cutil.getFloat(dat,po);
					double sx = main.cutil.getDouble(dat,po);
					double sy = main.cutil.getDouble(dat,po);
					double r = main.cutil.getDouble(dat,po);

					fxg.frame[i].part[j].pic_no = no;
					fxg.frame[i].part[j].x = x;
					fxg.frame[i].part[j].y = y;
					fxg.frame[i].part[j].w = w;
					fxg.frame[i].part[j].h = h;

					fxg.frame[i].part[j].dx = dx;
					fxg.frame[i].part[j].dy = dy;

					fxg.frame[i].part[j].sx = sx;
					fxg.frame[i].part[j].sy = sy;

					fxg.frame[i].part[j].rotaion = r;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// Also clears the palette settings, even though no image is decoded here.
		AllChange=false;
		ChangePalCount=0;
		System.gc();
	}

	/**
	 * Sets texture coordinates for count atlas regions read from the resource. The header is the
	 * count and the atlas width and height as ints, followed by four floats per region. No
	 * textures are created or uploaded.
	 */
	public void LoadPos(TextureEx[] tex,int ID)
	{
		try
		{
			InputStream is = mContext.getResources().openRawResource(ID);
			byte[]dat = new byte[is.available()];
			is.read(dat);
			is.close();

			int[] po = new int[1];

			// The cursor starts at 0 because new int arrays are zeroed.
			int count = main.cutil.getInt(dat,po);
			int ww = main.cutil.getInt(dat, po);
			int hh = main.cutil.getInt(dat, po);

			float x,y,w,h;
			for(int i = 0;i < count;i ++)
			{
				x = main.cutil.getFloat(dat,po);
				y = main.cutil.getFloat(dat,po);
				w = main.cutil.getFloat(dat,po);
				h = main.cutil.getFloat(dat,po);


				// Float divided by int gives float. Example: x 64, w 32 in a 256-wide atlas gives
				// u from 0.25 to 0.375.
				insertVertices(tex[i].tex, x / ww, y  / hh, w  / ww,h   / hh);
				if(tex[i].fTexBuffer == null)
				{
					tex[i].setCreateTextureRegion();
				}else
				{
					tex[i].setTextureRegion(tex[i].tex);
				}

				tex[i].x = x;
				tex[i].y = y;
				tex[i].w = w;
				tex[i].h = h;
			}

		}catch(Exception e)
		{
			Log.i("ErrorLog","FileLoad Error : " + ID);
		}

		AllChange=false;
		ChangePalCount=0;
		System.gc();
	}

	/**
	 * One level of undo: it goes back to the mode in use before the last SetBlend. A second call
	 * switches back again.
	 */
	public void RestoreBlend() {
		SetBlend( agoBlend );
	}

	/**
	 * Records the previous mode and applies the glBlendFunc pair for FLAG_EFFECT. An unknown value
	 * is still recorded but leaves the GL blend function as it was.
	 */
	public void SetBlend( int FLAG_EFFECT ) {
		agoBlend = nowBlend;
		nowBlend = FLAG_EFFECT;


		switch(FLAG_EFFECT)
		{
		case EFF_NONE:
			// ONE with ONE_MINUS_SRC_ALPHA blends correctly when source colours are already
			// multiplied by their alpha.
			GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case EFF_DODGE:
			// The source is weighted by the alpha already in the framebuffer, so it only shows
			// where the destination has alpha.
			GLES10.glBlendFunc(GLES10.GL_DST_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case EFF_ALPHA:
			// The usual non-premultiplied blend: src*a + dst*(1-a).
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case EFF_DODGE_ONE:
			// Additive: the source is added to the destination, so the result only gets brighter.
			GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
			break;
		case EFF_SHADOW:
			// The source colour is dropped and the destination is darkened by the source alpha,
			// which gives a shadow from the texture's shape.
			GLES10.glBlendFunc(GLES10.GL_ZERO, GLES10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		}
	}

	/** Smallest power of two not less than size **/
	public final int getp2value(int size) {
		// Doubles from 1 until the value reaches size. Example: 300 gives 512 and 256 gives 256; 0
		// or a negative size gives 1.
		int rsize = 1;
		while (size > rsize) {
			rsize <<= 1;
		}
		return rsize;
	}

	/**
	 * Uploads bit as a texture padded to power-of-two sizes. The image sits in the top-left
	 * corner, and the texture coordinates cover only that part.
	 */
	public void CreateTexture(TextureEx tex,Bitmap bit)
	{
		// Example: 100x60 is padded to 128x64 with a transparent border.
		Bitmap tempBitmap = Bitmap.createBitmap(getp2value(bit.getWidth()), getp2value(bit.getHeight()),
				Bitmap.Config.ARGB_8888);
		new Canvas(tempBitmap).drawBitmap(bit, 0, 0, null);

		// Bitmap Texture화
		makeTexture(tex);
		setTexture(tex);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tempBitmap, 0);

		// For the 100x60 example, u runs to 0.78125 and v to 0.9375.
		insertVertices(tex.tex, 0, 0,  (float)bit.getWidth() / tempBitmap.getWidth(), (float)bit.getHeight() / tempBitmap.getHeight());
		if(tex.fTexBuffer == null)
		{
			tex.setCreateTextureRegion();
		}else
		{
			tex.setTextureRegion(tex.tex);
		}

		tex.x = 0;
		tex.y = 0;
		tex.w = bit.getWidth();
		tex.h = bit.getHeight();
		// texw and texh store the padded size, which DrawImgSize(TextureEx...) divides by to turn
		// pixel crops into texture coordinates.
		tex.texw = tempBitmap.getWidth();
		tex.texh = tempBitmap.getHeight();

		/**메모리낭비를 방지하기 위해 바로 바로 메모리에서 해지한다**/
		tempBitmap.recycle();
	}

	/**
	 * Draw mirrored Image with canvas class
	 * @param bit	Draw Target Bitmap
	 * @param x Start Position At x Axis
	 * @param y Start Position At y Axis
	 */
	public void DrawImgDir(Bitmap bit,int x,int y,Canvas canvas)
	{
		// Draws a left-right mirrored copy of bit with its top-left at (x, y). A new copy is made
		// on every call.
		Matrix tmat = new Matrix();
		tmat.preScale(-1f,1f);
		Bitmap t = Bitmap.createBitmap(bit,0,0,
				bit.getWidth(),
				bit.getHeight(),
				tmat, true);
		canvas.drawBitmap(t, x, y, null);
	}

	public void DrawImg(Bitmap bit,int x,int y,Canvas canvas)
	{
		canvas.drawBitmap(bit, x, y, null);
	}

	public void DrawImgNC(Bitmap bit,int x,int y,Canvas canvas)
	{
		canvas.drawBitmap(bit, x, y, null);
	}


	public void DrawImgAlpha(BitmapEx bit,int x,int y,Canvas canvas,int alpha)
	{
		antiPaint.setAlpha(alpha);
		canvas.drawBitmap(bit.bit, x, y, antiPaint);
	}

	/**
	 * Rotates bit by mDegree about its centre and draws the result centred on (x, y). The rotated
	 * bitmap is the bounding box, so it can be larger than the original.
	 */
	public void DrawImgRotate(Bitmap bit,int x,int y,boolean bDir,int mDegree,Canvas canvas)
	{
		Matrix tmat = new Matrix();
		tmat.preRotate(mDegree,bit.getWidth() / 2,bit.getHeight() / 2);

		Bitmap t = Bitmap.createBitmap(bit,0,0,
				bit.getWidth(),
				bit.getHeight(),tmat,true);

		int tx,ty;

		// Half of the rotated size is measured from the bounding box, not from the original image.
		tx = (t.getWidth() / 2);
		ty = (int)(t.getHeight() / 2);

		// An odd width takes one more pixel off the half. Example: width 41 gives 20, then 19.
		if(t.getWidth() % 2 < 0.5f)
		{
			tx += 0;
		}else
		{
			tx -= 1;
		}

		if(t.getHeight() % 2 < 0.5f)
		{
			ty += 0;
		}else
		{
			ty -= 1;
		}

		canvas.drawBitmap(t,x - tx,y - ty,null);
	}

	/**
	 * Bitmap version of DrawImgCEx: scales by rate, aligns using the truncated scaled size, and
	 * draws a new scaled copy.
	 */
	public void DrawImgCEx(Bitmap bit,int x,int y,int align,float rate,Canvas c)
	{
		int xx = x;
		int yy = y;

		int v_align = align & 0x0f;
		int h_align = align & 0xf0;

		int tx = (int)(bit.getWidth() * rate);
		int ty = (int)(bit.getHeight() * rate);

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= tx;
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= tx / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= ty;
			break;
		case H_CENTER:
			yy -= ty / 2;
			break;
		}

		Bitmap sm = Bitmap.createScaledBitmap(bit,tx,ty,true);
		c.drawBitmap(sm, xx, yy, null);
	}

	/**
	 * Bitmap version of DrawImgCExDir: scales, mirrors left to right, then draws at the aligned
	 * corner.
	 */
	public void DrawImgCExDir(Bitmap bit,int x,int y,int align,float rate,Canvas c)
	{
		int xx = x;
		int yy = y;

		int v_align = align & 0x0f;
		int h_align = align & 0xf0;
		Matrix mirrorMatrix = new Matrix();

		int tx = (int)(bit.getWidth() * rate);
		int ty = (int)(bit.getHeight() * rate);

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= tx;
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= tx / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= ty;
			break;
		case H_CENTER:
			yy -= ty / 2;
			break;
		}

		mirrorMatrix.preScale(-1.0f, 1.0f);
		Bitmap sm = Bitmap.createScaledBitmap(bit,tx,ty,true);
		Bitmap mBit = Bitmap.createBitmap(sm,0,0,tx,ty,
				mirrorMatrix, true);
		c.drawBitmap(mBit, xx, yy, null);
	}

	public void DrawImgCTouch(Bitmap bit,int x,int y,int Align,int tpNum,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		SetTouchEx(bit,xx,yy,tpNum,0);
		SetColor(255, 0, 0);
		DrawRectByRef(tp[tpNum], canvas);

		canvas.drawBitmap(bit,xx,yy,null);
	}

	public void DrawImgCTouchExt(Bitmap bit,int x,int y,int Align,int tpNum,int plusVal,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		SetTouchEx(bit,xx,yy,tpNum,plusVal);
		SetColor(255, 0, 0);
		DrawRectByRef(tp[tpNum], canvas);

		canvas.drawBitmap(bit,xx,yy,null);
	}

	public void DrawImgCDir(Bitmap bit,int x,int y,int Align,Canvas canvas)
	{
		int xx = x;
		int yy = y;

		int v_align = Align & 0x0f;
		int h_align = Align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}

		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		Matrix tmat = new Matrix();
		tmat.preScale(-1f,1f);
		Bitmap t = Bitmap.createBitmap(bit,0,0,bit.getWidth(),bit.getHeight(),tmat,true);
		canvas.drawBitmap(t,xx,yy,null);
	}

	/**
	 * The touch area uses the unscaled aligned rectangle, while the image is drawn scaled by rate
	 * about that rectangle's centre, so the touch and drawn areas differ whenever rate is not 1.
	 */
	public void DrawImgCTouchEx(Bitmap bit,int x,int y,int align,int tpNum,float rate,Canvas c)
	{
		int xx = x;
		int yy = y;

		int v_align = align & 0x0f;
		int h_align = align & 0xf0;

		switch(v_align)
		{
		case V_LEFT: //VERICAL LEFT
			break;
		case V_RIGHT: //VERICAL RIGHT
			xx -= bit.getWidth();
			break;
		case V_CENTER: //VERICAL CENTER
			xx -= bit.getWidth() / 2;
			break;
		}
		switch(h_align)
		{
		case H_TOP:
			break;
		case H_BOTTOM:
			yy -= bit.getHeight();
			break;
		case H_CENTER:
			yy -= bit.getHeight() / 2;
			break;
		}

		SetTouchEx(bit,xx,yy,tpNum,0);
		// Centre = aligned corner + half size. DrawImgScale centres the scaled copy there.
		DrawImgScale(bit, xx + bit.getWidth() / 2, yy + bit.getHeight() / 2, rate, c);
	}

	int iboxfilecount;
	byte []ibox;

}
