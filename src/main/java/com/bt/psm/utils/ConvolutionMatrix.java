package com.bt.psm.utils;

import android.graphics.Bitmap;

/**
 * A square convolution kernel with a divisor (Factor) and an offset, applied to the colour
 * channels of a bitmap.
 */
public class ConvolutionMatrix {

	private static final int SIZE = 3;

	private final double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	/**
	 * Copies the kernel values in.
	 */
	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++) {
			for (int x = 0; x < Matrix[y].length; x++) {
				Matrix[y][x] = config[y][x];
			}
		}
	}

	/**
	 * Returns a new bitmap with the 3x3 kernel applied to every pixel that has all eight
	 * neighbours: channel = sum(kernel * neighbour) / Factor + Offset, kept within 0-255. Edge
	 * pixels and alpha are copied as they are.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		int[] out = in.clone();

		for (int y = 0; y + SIZE <= height; y++) {
			for (int x = 0; x + SIZE <= width; x++) {
				double sumR = 0, sumG = 0, sumB = 0;
				for (int i = 0; i < SIZE; i++) {
					for (int j = 0; j < SIZE; j++) {
						int p = in[(y + i) * width + (x + j)];
						double k = matrix.Matrix[i][j];
						sumR += ((p >> 16) & 0xff) * k;
						sumG += ((p >> 8) & 0xff) * k;
						sumB += (p & 0xff) * k;
					}
				}
				int center = (y + 1) * width + (x + 1);
				int alpha = in[center] >>> 24;
				out[center] = (alpha << 24) | (channel(sumR, matrix) << 16)
						| (channel(sumG, matrix) << 8) | channel(sumB, matrix);
			}
		}

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	private static int channel(double sum, ConvolutionMatrix matrix) {
		int value = (int) (sum / matrix.Factor + matrix.Offset);
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
