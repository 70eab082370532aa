/*
 * Shrinks a photo and posts it as a multipart upload, returning the server's JSON reply or an
 * error object. compressUploadFile decodes the image with decodeFileScaled, narrows it to at most
 * 800 px wide and writes it as JPEG to a temp file from createUploadFile. uploadAvatar then sends
 * that file through composeMultipartRequestBody and parses the reply with
 * getResponseContentString. On an IOException it builds the result with handleError instead. The
 * temp file is removed before uploadAvatar returns.
 */
package com.caldator.ht.and.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像上传器
 */
public class ImageUploader {
    private static final String LOG_TAG = ImageUploader.class.getName();
    private static final String ENCODING = "UTF-8";
    /**
     * Keys of the object built by handleError, which callers read to tell a failed upload from a
     * server reply.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_msg";
    private static final String FILENAME = "userfile.jpg";
    /**
     * Serves as the width limit in compressUploadFile and as the divisor for both sides when
     * decodeFileScaled picks a sample size.
     */
    private static final int PHOTO_WIDTH_MAX = 800;

    /**
     * 上传头像到服务器
     *
     * @param uploadUrl 上传接口URL
     * @param photoFile 待上传的图片文件
     * @return API结果
     */
    public static JSONObject uploadAvatar(String uploadUrl, File photoFile) {
        // Stays empty when the URL is empty, compression yields no file, the URL is malformed or
        // the reply is not JSON, so callers get an empty object rather than null.
        JSONObject retVal = new JSONObject();
        // Compression runs before the URL check, so a temp file is created in Pictures even when
        // the URL is empty; it is deleted once the upload is over.
        File uploadFile = compressUploadFile(photoFile);
        if (uploadFile != null && !TextUtils.isEmpty(uploadUrl)) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(uploadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", APIClient.getUserAgent());
                // Sends the caller's access token from APIClient so the server can tie the upload
                // to the user.
                connection.setRequestProperty("x-token", APIClient.getAccessToken());
                connection.setDoOutput(true);

                // The same boundary string goes into the Content-Type header and into every
                // delimiter the body writer emits, so the two must stay in step.
                String boundary = "----------" + Long.toHexString(System.currentTimeMillis());
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                // The body has to be fully written before getInputStream is called, because
                // reading the response is what completes the request.
                composeMultipartRequestBody(connection, uploadFile, boundary);

                // HttpURLConnection throws IOException here for error status codes, which routes
                // those replies to handleError below.
                String resString = getResponseContentString(connection.getInputStream());
                retVal = new JSONObject(resString);
                connection.getInputStream().close();
                connection.disconnect();
            } catch (MalformedURLException e) {
                Log.e(LOG_TAG, "failed compose url. message=" + e.getMessage());
            } catch (IOException e) {
                Log.e(LOG_TAG, "error occurred: " + e.getMessage());
                if (connection != null) {
                    try {
                        retVal = handleError(connection);
                    } catch (JSONException e1) {
                        Log.e(LOG_TAG, "error occurred while parsing the error message from server...");
                    }
                    connection.disconnect();
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "can't parse response string.");
            }
        }
        if (uploadFile != null) {
            uploadFile.delete();
        }
        return retVal;
    }

    /**
     * 组装服务器请求Body
     *
     * @param connection url连接
     * @param uploadFile 待上传文件
     * @param boundary   请求内容分隔符
     * @throws IOException
     */
    private static void composeMultipartRequestBody(HttpURLConnection connection, File uploadFile, String boundary) throws IOException {
        // Writes a single part: opening delimiter, the "userfile" disposition header naming the
        // temp file, a Content-Type header, a blank line, the raw JPEG bytes, then the closing
        // delimiter.
        final String twoHyphens = "--";
        final String end = "\r\n";
        BufferedOutputStream stream = new BufferedOutputStream(connection.getOutputStream());
        stream.write((twoHyphens + boundary + end).getBytes(ENCODING));
        stream.write(("Content-Disposition: form-data; name=\"userfile\"; filename=\"" + uploadFile.getName() + "\"" + end).getBytes(ENCODING));
        // No line end here; the next write ends this header line and the one after it adds the
        // blank line that separates headers from file data.
        stream.write("Content-Type: image/jpg".getBytes(ENCODING));
        stream.write(end.getBytes(ENCODING));
        stream.write(end.getBytes(ENCODING));
        BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(uploadFile));
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = fileStream.read(buffer, 0, 1024)) != -1) {
                stream.write(buffer, 0, length);
            }
        } finally {
            fileStream.close();
        }
        // The leading CRLF ends the file data, and the trailing "--" after the boundary marks the
        // last part.
        stream.write((end + twoHyphens + boundary + twoHyphens + end).getBytes(ENCODING));
        stream.flush();
        stream.close();
    }

    /**
     * 解析请求结果
     *
     * @param inputStream 请求连接中的inputstream
     * @return 解析出的字符串
     */
    public static String getResponseContentString(InputStream inputStream) {
        // Lines are joined with no separator, so line breaks in the reply are dropped. A null
        // stream or an empty body gives "", and an IOException returns whatever was read so far.
        StringBuilder retVal = new StringBuilder("");
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    retVal.append(tempString);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retVal.toString();
    }

    /**
     * 当connection返回的code非200时，调用该方法
     *
     * @param connection 出错的url连接
     * @return 包含错误码和错误信息的结果
     * @throws JSONException
     */
    public static JSONObject handleError(HttpURLConnection connection) throws JSONException {
        // Result holds error_code only when a status line is found, and always holds error_msg.
        JSONObject retVal = new JSONObject();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        boolean isErrorCodeFound = false;
        if (headerFields != null) {
            for (List<String> headerValueList : headerFields.values()) {
                for (String headerValue : headerValueList) {
                    // The status line appears among the header values. For example, "HTTP/1.1 413
                    // Request Entity Too Large" splits on spaces, and element 1 gives error_code
                    // 413.
                    if (headerValue.startsWith("HTTP/")) {
                        retVal.put(ERROR_CODE, Integer.parseInt(headerValue.split(" ")[1]));
                        isErrorCodeFound = true;
                        break;
                    }
                }
                if (isErrorCodeFound) {
                    break;
                }
            }
        }
        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            // The error body is read the same way as a normal reply, with its lines concatenated;
            // "Unknown" is stored when the server sent no error body.
            retVal.put(ERROR_MESSAGE, getErrorMessage(errorStream));
        } else {
            retVal.put(ERROR_MESSAGE, "Unknown");
        }
        return retVal;
    }

    /**
     * 从服务器取出的错误信息（errorStream）中获取错误信息，并返回字符串
     *
     * @param errorStream 服务器返回的错误信息
     * @return 错误信息字符串
     */
    private static String getErrorMessage(InputStream errorStream) {
        StringBuilder retVal = new StringBuilder("");
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        String tempString = null;
        try {
            while ((tempString = reader.readLine()) != null) {
                retVal.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retVal.toString();
    }

    /**
     * 压缩待上传的图片文件
     *
     * @param photoFile 需要压缩上传的图片
     * @return 压缩图片文件
     */
    private static File compressUploadFile(File photoFile) {
        // Returns null when the image cannot be decoded or any IOException occurs, so uploadAvatar
        // skips the request.
        Bitmap imageToScale = null;
        File retVal = null;
        OutputStream outputStream = null;
        try {
            retVal = createUploadFile();
            // 解码原图，宽度超过上限时按比例缩放
            imageToScale = decodeFileScaled(photoFile);
            if (imageToScale != null) {
                if (imageToScale.getWidth() > PHOTO_WIDTH_MAX) {
                    // Keeps the aspect ratio: a 2000 x 1500 bitmap becomes 800 x 600.
                    int height = (imageToScale.getHeight() * PHOTO_WIDTH_MAX) / imageToScale.getWidth();
                    imageToScale = ImageUtils.getScaledBitmap(imageToScale, PHOTO_WIDTH_MAX, height);
                }
            }
            // The file is opened even when decoding failed; a null bitmap leaves an empty file, which
            // is deleted below.
            outputStream = new FileOutputStream(retVal);
            if (imageToScale != null) {
                Log.i("HT.AND", "Scaled Image Size : " + imageToScale.getWidth() + " x " + imageToScale.getHeight());
                // Written at JPEG quality 100, so the size reduction comes from the pixel
                // dimensions alone.
                imageToScale.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
        } catch (IOException ioe) {
            // 出错时不返回文件
            imageToScale = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable t) {
                // eat, nothing I can do
            }
        }
        // A null bitmap here means decoding failed or an IOException was caught, so the partly
        // written or empty file is removed.
        if (imageToScale == null && retVal != null) {
            retVal.delete();
            retVal = null;
        }
        return retVal;
    }

    /**
     * 在图片目录中创建上传用的临时文件
     *
     * @return 临时文件
     * @throws IOException
     */
    private static File createUploadFile() throws IOException {
        // The timestamp is only to the second; File.createTempFile adds its own unique part, so
        // two calls in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = String.format("%s_%s", "userfile", timeStamp);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * 解析图片资源，根据bitmap对接收的数据进行缩放。最终bitmap应接近最大长宽的常量值
     *
     * @param photoFile 需要压缩的目标文件
     * @return 压缩后的bitmap
     * @throws IOException
     */
    private static Bitmap decodeFileScaled(File photoFile) throws IOException {
        // The file is opened twice because the bounds pass consumes the first stream.
        FileInputStream streamCalc = new FileInputStream(photoFile);
        // decode image size only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are loaded; only options.outWidth and outHeight
        // are filled in.
        BitmapFactory.decodeStream(streamCalc, null, options);
        streamCalc.close();

        FileInputStream streamSample = new FileInputStream(photoFile);
        // Find the correct scale value. It should be the power of 2.
        float widthRatio = ((float) options.outWidth) / PHOTO_WIDTH_MAX;
        float heightRatio = ((float) options.outHeight) / PHOTO_WIDTH_MAX;
        Bitmap resultBitmap;
        // Subsampling applies only when both sides exceed 1600 px; smaller images are decoded at
        // full size and left to compressUploadFile.
        if (widthRatio > 2 && heightRatio > 2) {
            BitmapFactory.Options imageOptions = new BitmapFactory.Options();
            // Uses the smaller ratio, so after sampling neither side falls below 800 px.
            int sampleSize = widthRatio > heightRatio ? (int) Math.floor(heightRatio) : (int) Math.floor(widthRatio);
            // Leaves inSampleSize at the largest power of two not above sampleSize. For 4000 x
            // 3000, the ratios are 5 and 3.75, sampleSize is 3, and the loop sets 2, so a 2000 x
            // 1500 bitmap is decoded.
            for (int i = 2; i <= sampleSize; i *= 2) {
                imageOptions.inSampleSize = i;
            }
            resultBitmap = BitmapFactory.decodeStream(streamSample, null, imageOptions);
        } else {
            // BitmapFactory returns null for data it cannot decode, which makes compressUploadFile
            // drop the file.
            resultBitmap = BitmapFactory.decodeStream(streamSample);
        }
        streamSample.close();
        return resultBitmap;
    }
}
