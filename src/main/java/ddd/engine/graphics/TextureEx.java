/*
 * Holds an OpenGL texture ID, eight vertex and eight texture coordinates, and direct native-order
 * float buffers that carry them to GL. The vertex buffer exists from construction; the texture
 * buffer exists only after setCreateTextureRegion, which must run before setTextureRegion,
 * resetTextureRegion or resetTex. Each put rewinds before and after so the buffer is read from
 * position 0.
 */
package ddd.engine.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureEx {

	/**
	 * OpenGL의 테스처 ID배열
	 */
	public int ID[] = new int[1];

	/**
	 * 이미지의 좌표값
	 */
	public float x, y;
	public float w, h;
	public float ver[] = new float[8];

	/**
	 * 그려질 이미지의 사각형 좌표
	 */
	public float tex[] = new float[8];

	/**
	 * 이미지의 가로,세로의 크기 텍스쳐공간에서 넘버트린것 텍스쳐좌표에서 사용
	 */
	public float texw, texh;

	
	/**
	 * Eight floats of four bytes each; sized from tex, which has the same length as ver.
	 */
	public ByteBuffer bVerBuffer = ByteBuffer.allocateDirect(tex.length*4);
	public FloatBuffer fVerBuffer;

	public ByteBuffer bTexBuffer;
	public FloatBuffer fTexBuffer;

	public TextureEx() {
		bVerBuffer.order(ByteOrder.nativeOrder());
		fVerBuffer = bVerBuffer.asFloatBuffer();
		ID[0] = 0xFFFF;
	}

	public void setVerticesRegion() {
		fVerBuffer.rewind();
		fVerBuffer.put(ver);
		fVerBuffer.rewind();
	}

	public void setTextureRegion(float tmpTexVer[]) {
		fTexBuffer.rewind();
		fTexBuffer.put(tmpTexVer);
		fTexBuffer.rewind();
	}
	public void resetTextureRegion(){
		fTexBuffer.rewind();
		fTexBuffer.put(tex);
		fTexBuffer.rewind();
	}

	public void setCreateTextureRegion() {
		bTexBuffer = ByteBuffer.allocateDirect(tex.length * 4);
		bTexBuffer.order(ByteOrder.nativeOrder());
		fTexBuffer = bTexBuffer.asFloatBuffer();
		fTexBuffer.put(tex); // 텍스쳐좌표 버퍼에데이터쓰기
		fTexBuffer.position(0);
	}

	public void resetTex() {
		fTexBuffer.rewind();
	}

	public float getWidth() {
		return w;
	}

	public float getHeight() {
		return h;
	}

	public static void alloc(TextureEx tx[]) {
		for (int i = 0; i < tx.length; i++) {
			tx[i] = new TextureEx();
		}
	}

	/**
	 * Shares only the texture ID and normalized size, leaving every coordinate untouched.
	 */
	public static void setTexture(TextureEx tx[], TextureEx in) {
		for (int i = 0; i < tx.length; i++) {
			tx[i].ID[0] = in.ID[0];
			tx[i].texw = in.texw;
			tx[i].texh = in.texh;
		}
	}

	public static void copy(TextureEx out, TextureEx in) {
		out.ID[0] = in.ID[0];

		out.x = in.x;
		out.y = in.y;
		out.w = in.w;
		out.h = in.h;
		for (int i = 0; i < 8; i++) {
			out.ver[i] = in.ver[i];
			out.tex[i] = in.tex[i];
		}
		out.texw = in.texw;
		out.texh = in.texh;
		
		// Buffers are shared by reference, so later puts through either object change both.
		out.bVerBuffer = in.bVerBuffer;
		out.bTexBuffer = in.bTexBuffer;
		out.fTexBuffer = in.fTexBuffer;
		out.fVerBuffer = in.fVerBuffer;
	}

}
