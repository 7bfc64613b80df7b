/*
 * Builds the HTML strings that WebViews show for question and homework content, and reads the raw
 * text resource named area. getHtml, getContentHtml and getHWcontent each wrap caller markup in a
 * full page with a fixed, non-zoomable mobile viewport. The last two also add a hidden refresh
 * button: a trailing script reveals it when an image fails to load, and clicking it calls onFresh
 * on the "jsDe" JavaScript interface. That interface has to be registered on the WebView for the
 * button to work, and destroyWebView removes it again. getOrderHtml numbers a fragment and
 * getNetUrl builds a content address from the stored server id.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calnovia.xsxparent.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebShowHelper {
    /**
     * Drops the "jsDe" bridge, which holds the page's activity, and destroys the WebView. A null
     * view is skipped.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface("jsDe");
            webView.destroy();
        }
    }

    /**
     * Puts the markup in a 20px div. The head pulls MathJax, jQuery and a search-result script
     * from remote hosts, so formulas and scripted behaviour only appear once those downloads
     * succeed.
     */
    public static String getHtml(String html) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("<meta charset=\"utf-8\">");
        // These three appends form one viewport attribute, width=device-width plus scale limits
        // fixed at 1 with user-scalable=no, which turns off pinch zoom.
        buffer.append("<meta name=\"viewport\" content=\"width=");
        buffer.append("device-width,");
        buffer.append("initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">");
        buffer.append("<script src=\"https://tikuteamstorage-1256037416.cos.ap-chengdu.myqcloud.com/static/js/MathJax-2.6-latest/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>");
        buffer.append("<script src=\"https://static.afanti100.com/search/static/js/jquery.2.1.4.js\"></script>");
        buffer.append("<script src=\"https://static.afanti100.com/search/static/dist/app/js/search_result/search_result_3-f29a2432af.min.js\"></script>");
        buffer.append("</head>");
        buffer.append("<body>");
        // TextUtils.isEmpty is true for both null and "", so either gives a page with an empty
        // body and no wrapper div.
        if (!TextUtils.isEmpty(html)) {
            buffer.append("<div style=\"font-size:20px;\">");
            buffer.append(html);
            buffer.append("</div>");
        }
        buffer.append("</body>");
        buffer.append("</html>");
        return buffer.toString();
    }


    /**
     * Writes order followed by a dot right after the opening tag of the first styled span or p.
     * For example, order "3" and html <p style="a">x</p> give p=0 and span=-1, so index=0 and the
     * '>' is at 12. Inserting at 13 yields <p style="a">3.x</p>. A null order is concatenated as
     * the text "null.".
     */
    public static String getOrderHtml(String order, String html) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(html)) {
            buffer.append(html);
            int span = buffer.indexOf("<span style");
            int p = buffer.indexOf("<p style");
            // position of whichever styled tag comes first, ignoring a missing one
            int index = span == -1 ? p : (p == -1 ? span : Math.min(span, p));
            // With no "<span style" or "<p style" in the fragment, it is returned unchanged.
            if (index != -1) {
                int end = buffer.indexOf(">", index);
                // A styled tag with no later '>' leaves nothing to insert after, so the fragment
                // comes back untouched.
                if (end != -1) {
                    return buffer.insert(end + 1, order + ".").toString();
                } else {
                    return buffer.toString();
                }
            } else {
                return buffer.toString();
            }
        }
        // Reached only for null or empty html, so the result is "".
        return buffer.toString();
    }

    /**
     * Puts the markup in a 14px div and loads no MathJax. The CSS makes qml-bk and qml-sq elements
     * keep and wrap their whitespace with 20px lines, and lets long words break.
     */
    public static String getContentHtml(String html) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("<meta charset=\"utf-8\">");
        buffer.append("<meta name=\"viewport\" content=\"width=");
        buffer.append("device-width,");
        buffer.append("initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">");
        buffer.append("<style type=\"text/css\">\n" +
                "body{word-wrap:break-word;font-family:Arial}\n" +
                ".qml-bk{white-space: break-spaces;    line-height: 20px;}\n" +
                ".qml-sq{white-space: break-spaces;    line-height: 20px;}\n" +
                "</style>");
        buffer.append("</head>");
        buffer.append("<body>");
        // The refresh button starts hidden through display:none. Only the image-check script at
        // the end of the body changes that.
        buffer.append("<div style=\"text-align: right;display:none\" id=\"refresh\">\n" +
                "      <button\n" +
                "        style=\"outline:none;box-shadow:none;\n" +
                "          display: inline-block;\n" +
                "          text-decoration: none;\n" +
                "          font-size: 14px;\n" +
                "          letter-spacing: 1px;\n" +
                "          padding: 6px 12px;\n" +
                "          border-radius: 4px;\n" +
                "          border: 1px solid #333;\n" +
                "          color: #333;\n" +
                "        \"\n" +
                "        onclick=\"refresh()\"\n" +
                "        >刷新</button\n" +
                "      >\n" +
                "    </div>");
        if (!TextUtils.isEmpty(html)) {
            buffer.append("<div style=\"font-size:14px;\">");
            buffer.append(html);
            buffer.append("</div>");
        }
        // Sits after the content so getElementsByTagName already sees every parsed img. Each src
        // is loaded again through a new Image. Promise.all rejects as soon as any one fails, which
        // shows the button, and hides it once all load. A page without images runs none of this
        // and the button stays hidden. refresh() is the button's onclick target.
        buffer.append(
                "<script>\n" +
                "      var imgElements = document.getElementsByTagName(\"img\");\n" +
                "      if (imgElements.length) {\n" +
                "        let imgSrc = [];\n" +
                "        for (let i = 0; i < imgElements.length; i++) {\n" +
                "          imgSrc.push(imgElements[i].getAttribute(\"src\"));\n" +
                "        }\n" +
                "        const loadImg = (src) => {\n" +
                "          return new Promise((resolve, reject) => {\n" +
                "            const img = new Image();\n" +
                "            img.src = src;\n" +
                "            img.onload = () => {\n" +
                "              resolve(img);\n" +
                "            };\n" +
                "            img.onerror = (e) => {\n" +
                "              reject(\"false\");\n" +
                "            };\n" +
                "          });\n" +
                "        };\n" +
                "        Promise.all(imgSrc.map((src) => loadImg(src)))\n" +
                "          .then((res) => {\n" +
                "            document.getElementById('refresh').style.display='none';\n" +
                "\n" +
                "          })\n" +
                "          .catch((err) => {\n" +
                "            document.getElementById('refresh').style.display='block';\n" +
                "          });\n" +
                "      }\n" +
                "      function refresh(){\n" +
                "jsDe.onFresh();" +
                "    }\n" +
                "    </script>");
        buffer.append("</body>");
        buffer.append("</html>");
        return buffer.toString();
    }

    /**
     * The server id is read from UserUtil at each call, and personcontent_id is appended to the
     * query exactly as passed.
     */
    public static String getNetUrl(String personcontent_id) {
        return "https://api.homework.example/Jx/index.php/Api/Xuekewang/ques_content?db_id=" + UserUtil.INSTANCE.getServerId() + "&pigai_id=" + personcontent_id;
    }

    /**
     * Same layout as getContentHtml, but without the qml classes. Images are capped at the
     * container width, and MathJax's status message is hidden.
     */
    public static String getHWcontent(String content) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("<meta charset=\"utf-8\">");
        buffer.append("<meta name=\"viewport\" content=\"width=");
        buffer.append("device-width,");
        buffer.append("initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">");
        buffer.append("<style>\n" +
                "  img{max-width: 100%}\n" +
                "#MathJax_Message {display: none}</style>");

        buffer.append("</head>");
        buffer.append("<body>");

        buffer.append("<div style=\"text-align: right;display:none\" id=\"refresh\">\n" +
                "      <button\n" +
                "        style=\"outline:none;box-shadow:none;\n" +
                "          display: inline-block;\n" +
                "          text-decoration: none;\n" +
                "          font-size: 14px;\n" +
                "          letter-spacing: 1px;\n" +
                "          padding: 6px 12px;\n" +
                "          border-radius: 4px;\n" +
                "          border: 1px solid #333;\n" +
                "          color: #333;\n" +
                "        \"\n" +
                "        onclick=\"refresh()\"\n" +
                "        >刷新</button\n" +
                "      >\n" +
                "    </div>");

        if (!TextUtils.isEmpty(content)) {
            buffer.append("<div style=\"font-size:14px;\">");
            buffer.append(content);
            buffer.append("</div>");
        }
        // MathJax.js is loaded without async, so it finishes before the following inline script
        // calls MathJax.Hub.Config. The Java escape "\\\\(" becomes the JS literal "\\(", which is
        // the delimiter \(. So inline math is \( \) or $$ $$, and display math is \[ \].
        // processEscapes lets \$ show a literal dollar sign. The math menu is switched off and
        // output uses only TeX fonts.
        buffer.append(
                "<script type=\"text/javascript\" src=\"https://test.homework.example/xsx/Public/MathJax-master/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>\n" +
                        "    <script type=\"text/javascript\">\n" +
                        "    MathJax.Hub.Config({\n" +
                        "        extensions: [\"tex2jax.js\"],\n" +
                        "        jax: [\"input/TeX\", \"output/HTML-CSS\"],\n" +
                        "        tex2jax: {\n" +
                        "            inlineMath: [\n" +
                        "                [\"\\\\(\", \"\\\\)\"],\n" +
                        "                [\"$$\", \"$$\"],\n" +
                        "            ],\n" +
                        "            displayMath: [\n" +
                        "                [\"\\\\[\", \"\\\\]\"]\n" +
                        "            ],\n" +
                        "            processEscapes: true\n" +
                        "        },\n" +
                        "showMathMenu: false" +
                        "," +

                        "        \"HTML-CSS\": { availableFonts: [\"TeX\"] }\n" +
                        "    });\n" +
                        "    </script>");

        // The same image check as in getContentHtml, placed after the MathJax scripts and the
        // content so every img already exists when it runs.
        buffer.append(
                "<script>\n" +
                        "      var imgElements = document.getElementsByTagName(\"img\");\n" +
                        "      if (imgElements.length) {\n" +
                        "        let imgSrc = [];\n" +
                        "        for (let i = 0; i < imgElements.length; i++) {\n" +
                        "          imgSrc.push(imgElements[i].getAttribute(\"src\"));\n" +
                        "        }\n" +
                        "        const loadImg = (src) => {\n" +
                        "          return new Promise((resolve, reject) => {\n" +
                        "            const img = new Image();\n" +

                        "            img.src = src;\n" +
                        "            img.onload = () => {\n" +
                        "              resolve(img);\n" +
                        "            };\n" +
                        "            img.onerror = (e) => {\n" +
                        "              reject(\"false\");\n" +
                        "            };\n" +
                        "          });\n" +
                        "        };\n" +
                        "        Promise.all(imgSrc.map((src) => loadImg(src)))\n" +
                        "          .then((res) => {\n" +
                        "            document.getElementById('refresh').style.display='none';\n" +
                        "\n" +
                        "          })\n" +
                        "          .catch((err) => {\n" +
                        "            document.getElementById('refresh').style.display='block';\n" +
                        "          });\n" +
                        "      }\n" +
                        "      function refresh(){\n" +
                        "jsDe.onFresh();" +
                        "    }\n" +
                        "    </script>");
        buffer.append("</body>");
        buffer.append("</html>");
        return buffer.toString();
    }

    /**
     * Reads the whole area raw resource as text.
     */
    public static String getRawResourceString(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.area);
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            // readLine strips each line ending, and the next append adds back a single "\n". Any
            // non-empty result therefore ends with a newline, and "\r\n" endings come out as "\n".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            // A read error is only logged, and the text read up to that point is still returned.
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the underlying resource stream, and it runs
                // whether or not the read succeeded.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
