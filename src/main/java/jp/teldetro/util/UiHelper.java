/*
 * Collects UI helpers: screen density and width, opening URLs, sharing text with an optional
 * image, alert dialogs and colouring tag labels. Colours are handled as 0xRRGGBB integers and
 * turned into opaque Android colours by parseHexColor(). scaleToDesignWidth() uses
 * getScreenWidth() to rewrite the display density, which then applies to later dp conversions
 * through the same resources.
 */
package jp.teldetro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.teldetro.R;

public final class UiHelper {
    public static final UiHelper INSTANCE = new UiHelper();
    private static final float DESIGN_WIDTH = 320.0f;
    private static final String IMAGE_DIR = "images";
    private static final String IMAGE_FILE_NAME = "image.png";

    private UiHelper() {
    }

    public static float getDensity(Activity activity) {
        // デバイスの画面密度を取得
        Resources resources = activity.getResources();
        return resources.getDisplayMetrics().density;
    }

    /**
     * Zero-padding to six hex digits turns a 0xRRGGBB value into a valid colour string, e.g.
     * 0x0070C0 becomes "70c0" and then "#0070c0", which parses with full alpha.
     */
    public static int parseHexColor(int colorInt) {
        String hex = Integer.toHexString(colorInt);
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return Color.parseColor("#" + hex);
    }

    public static void scaleToDesignWidth(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float screenWidth = (float) INSTANCE.getScreenWidth((Activity) context);
            // Overwrites the density in the resources' DisplayMetrics so that 320 dp span the
            // screen; a 1080-pixel-wide window gives 3.375. Contexts that are not activities are
            // left unchanged.
            displayMetrics.density = screenWidth / DESIGN_WIDTH;
        }
    }

    public static void openUrl(Context context, String urlString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        // With a null context the intent is built but nothing is launched.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    public static void shareContent(Context context, String content, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (bitmap != null) {
            try {
                // 一時ディレクトリに保存
                File cacheDir = new File(context.getCacheDir(), IMAGE_DIR);
                //noinspection all
                cacheDir.mkdirs();

                // ファイルへのFileOutputStreamを作成
                FileOutputStream fos = new FileOutputStream(cacheDir.toString() + "/" + IMAGE_FILE_NAME);

                // Bitmapを圧縮し、FileOutputStreamに書き込む
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // The stream is closed before the file is handed out, so the PNG is fully written;
                // every share reuses and overwrites images/image.png.
                fos.close();

                // 一時ディレクトリのファイルURIを取得
                File imagePath = new File(context.getCacheDir(), IMAGE_DIR);
                File newFile = new File(imagePath, IMAGE_FILE_NAME);
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for the app with a path covering the images cache
                // directory.
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);

                // インテントにURIを追加
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 共有された情報をアクセス可能にする
                // The read-permission flag lets the receiving app open the content URI, which is
                // also passed in EXTRA_STREAM.
                intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                intent.setType("image/png");  // 共有するデータのMIMEタイプを指定
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);

            } catch (IOException e) {
                // 例外の内容を出力
                e.printStackTrace();
                // The text is still shared, without the image.
                intent.setType("text/plain");
            }
        } else {
            intent.setType("text/plain");
        }

        // テキストを共有
        if (content != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content);  // 共有するテキスト
        }

        // The chooser lets the user pick the target app and is titled with the share string.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
    }

    public static void showAlertDialog(Context context, String title, String message, @Nullable String positiveButtonLabel, @Nullable String negativeButtonLabel, DialogInterface.OnClickListener listener) {
        if (context != null) {
            // A null label falls back to OK; the negative button, when given, has no listener and
            // only dismisses the dialog.
            if (positiveButtonLabel == null) {
                positiveButtonLabel = "OK";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positiveButtonLabel, listener);
            if (negativeButtonLabel != null) {
                builder.setNegativeButton(negativeButtonLabel, null);
            }
            builder.show();
        }
    }

    public static void applyTagStyle(TextView textView, String tags) {
        // 背景色と文字色を設定
        int backgroundColor;
        int textColor;

        // A switch on a String calls hashCode(), so tags must not be null; known tags get fixed
        // colours, and any other tag gets a colour derived from its characters.
        switch (tags) {
            case "アプリ先行":
                backgroundColor = 0xC00000;
                textColor = Color.WHITE;
                break;
            case "アプリ限定":
                backgroundColor = 0xFFC000;
                textColor = Color.BLACK;
                break;
            case "アーカイブ":
                backgroundColor = 0x7F7F7F;
                textColor = Color.WHITE;
                break;
            case "動画":
                backgroundColor = 0xF06B14;
                textColor = Color.WHITE;
                break;
            case "音声":
                backgroundColor = 0x0070C0;
                textColor = Color.WHITE;
                break;
            case "グッズ":
                backgroundColor = 0xFFC000;
                textColor = Color.WHITE;
                break;
            case "コラム":
                backgroundColor = 0x00B050;
                textColor = Color.WHITE;
                break;
            case "イベント":
                backgroundColor = 0x66CC00;
                textColor = Color.WHITE;
                break;
            case "お知らせ":
                backgroundColor = 0xC00000;
                textColor = Color.WHITE;
                break;
            case "放送ログ":
                backgroundColor = 0x00B0F0;
                textColor = Color.WHITE;
                break;
            default:
                // ハッシュ関数を使用してタグ名から色を生成
                long hash = 5381;
                for (int i = 0; i < tags.length(); i++) {
                    // Each step multiplies by the character code plus 32, since hash << 5 is hash
                    // times 32; for the tag "A" (code 65) this gives 5381 × 97 = 521957, and
                    // longer tags wrap around in the long.
                    hash = hash * tags.charAt(i) + (hash << 5);
                }
                // Keeping the value below 2^24 leaves a 0xRRGGBB colour; 521957 splits into red 7,
                // green 246 and blue 229.
                backgroundColor = (int) (Math.abs(hash) % 16777216);

                // 各色成分を計算
                int red = (backgroundColor / 65536);
                int green = (backgroundColor / 256 % 256);
                int blue = (backgroundColor % 256);

                // 標準的な輝度の計算式を使用
                double luminance = (red * 0.299 + green * 0.587 + blue * 0.114) / 255.0;
                // For that example the luminance is (7×0.299 + 246×0.587 + 229×0.114) / 255 ≈
                // 0.677, at or above 0.65, so the text is black; darker backgrounds get white
                // text.
                textColor = luminance < 0.65 ? Color.WHITE : Color.BLACK;
                break;
        }
        // Fixed and derived backgrounds alike are 0xRRGGBB values without alpha, so both go
        // through parseHexColor() to become opaque.
        textView.setBackgroundColor(parseHexColor(backgroundColor));
        textView.setTextColor(textColor);
    }

    public final int getScreenWidth(Activity activity) {
        // API 30 and later report the bounds of the current window, earlier versions the default
        // display's width; both are physical pixels, not dp.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Android 11 (API 30) 以降
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            return metrics.getBounds().width();
        } else {
            // Android 11 未満
            DisplayMetrics displayMetrics = new DisplayMetrics();
            //noinspection deprecation
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }
}
