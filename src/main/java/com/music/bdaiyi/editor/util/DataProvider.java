/*
 * Static helpers that supply the app's fixed content and a few hashing utilities. It provides
 * hex-encoded SHA-256 and raw HMAC-SHA256 digests, format conversion presets, and voice-effect
 * presets made of FFmpeg audio filter strings. It also holds the tab 2 category list and the music
 * list, both filled lazily. Those two lists are static and filled on the first call when empty, so
 * later calls return the same mutable list objects. The conversion and effect lists are rebuilt on
 * every call.
 */
package com.music.bdaiyi.editor.util;

import com.music.bdaiyi.editor.entity.DataModel;
import com.music.bdaiyi.editor.entity.Tab2Model;
import com.music.bdaiyi.editor.entity.TransformTypeModel;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DataProvider {


    /**
     * Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff" rather than
     * "ffffffff". Single-digit values get a leading zero, so 10 gives "0a", and the output is
     * always two characters per byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        String hex;
        for (byte aByte : bytes) {
            hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                ret.append("0");
            }
            ret.append(hex);
        }
        return ret.toString().toLowerCase();
    }
    /**
     * Returns the raw 32-byte MAC, or null if the algorithm is unavailable or the key is rejected;
     * the message is encoded with the platform default charset.
     */
    public static byte[] hmacSha256(byte[] key, String message) {
        byte[] res = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key, mac.getAlgorithm());
            mac.init(secret_key);
            res = mac.doFinal(message.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Returns 64 lowercase hex characters, or "" if SHA-256 cannot be obtained.
     */
    public static String sha256(String message) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(message.getBytes());
            return toHex(sha256.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    private static final ArrayList<Tab2Model> tab2Models = new ArrayList<>();
    public static List<Tab2Model> getTab2Data() {
        // Filled only while the list is empty, so four entries are added once and each caller
        // receives this same shared list.
        if(tab2Models.isEmpty()){
            tab2Models.add(new Tab2Model("https://img0.baidu.com/it/u=243473427,4096309845&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=282", "恋爱", 5));
            tab2Models.add(new Tab2Model("https://img1.baidu.com/it/u=977405771,4223482461&fm=253&fmt=auto&app=138&f=JPEG?w=826&h=500", "怀旧", 6));
            tab2Models.add(new Tab2Model("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fc-ssl.duitang.com%2Fuploads%2Fitem%2F202003%2F31%2F20200331194051_gjmmv.thumb.1000_0.jpg&refer=http%3A%2F%2Fc-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1687163987&t=4cb7c12c98f90a8f4aee52d325ee45f1", "古风", 7));
            tab2Models.add(new Tab2Model("https://img2.baidu.com/it/u=600059850,3851084898&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=375", "热歌", 8));
        }

        return tab2Models;
    }
    public static ArrayList<TransformTypeModel> getTransformTypes(){
        // A new list on every call, so callers may change it freely; only PCM gets an explicit
        // command.
        ArrayList<TransformTypeModel> transformTypeModels = new ArrayList<>();
        transformTypeModels.add(new TransformTypeModel("MP3"));
        transformTypeModels.add(new TransformTypeModel("WAV"));
        TransformTypeModel transformTypeModel = new TransformTypeModel("PCM");
        // Raw PCM output: signed 16-bit little-endian samples, no container, 1 channel, 16000 Hz.
        transformTypeModel.setCmd("-acodec pcm_s16le -f s16le -ac 1 -ar 16000");
        transformTypeModels.add(transformTypeModel);
        transformTypeModels.add(new TransformTypeModel("AAC"));

        return transformTypeModels;

    }
    public static ArrayList<TransformTypeModel> getPitchTypes() {
        // The first entry sets no command.
        ArrayList<TransformTypeModel> pitchTypes = new ArrayList<>();
        pitchTypes.add(new TransformTypeModel("正常"));
        TransformTypeModel pitchType = new TransformTypeModel("搞怪");
        // asetrate scales the assumed 48000 Hz rate by 2^(10/12) ≈ 1.782, to about 85540, which
        // raises the pitch 10 semitones. atempo=1/1.782 ≈ 0.561 restores the original speed and
        // stays inside atempo's 0.5 lower limit. aecho adds one echo: in-gain 0.8, out-gain 0.9,
        // 1000 ms delay, 0.3 decay.
        pitchType.setCmd("asetrate=48000*2^(10/12),atempo=1/2^(10/12),aecho=0.8:0.9:1000:0.3");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("大叔");
        // Six semitones down: the rate factor is 2^(-6/12) ≈ 0.707, about 33940 Hz, and atempo ≈
        // 1.414 keeps the duration.
        pitchType.setCmd("asetrate=48000*2^(-6/12),atempo=1/2^(-6/12)");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("萝莉");
        // Six semitones up, the mirror of the previous preset: rate factor ≈ 1.414 and atempo ≈
        // 0.707.
        pitchType.setCmd("asetrate=48000*2^(6/12),atempo=1/2^(6/12)");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("机器人");
        // Ten semitones down (atempo ≈ 1.782) with a very short 6 ms echo at 0.4 decay, which
        // gives a metallic ring rather than a distinct repeat.
        pitchType.setCmd("asetrate=48000*2^(-10/12),atempo=1/2^(-10/12),aecho=0.8:0.88:6:0.4");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("空灵");
        // Echo only, with no pitch change: a single 60 ms reflection at 0.4 decay.
        pitchType.setCmd("aecho=0.8:0.88:60:0.4");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("混合");
        // The '|' separators give two echoes, one at 1000 ms with 0.3 decay and one at 1800 ms
        // with 0.25 decay.
        pitchType.setCmd("aecho=0.8:0.9:1000|1800:0.3|0.25");
        pitchTypes.add(pitchType);
        pitchType = new TransformTypeModel("恐怖");
        // The same 10-semitone drop as the robot preset, but with the long 1000 ms echo of the
        // funny preset instead of the 6 ms one.
        pitchType.setCmd("asetrate=48000*2^(-10/12),atempo=1/2^(-10/12),aecho=0.8:0.9:1000:0.3");
        pitchTypes.add(pitchType);



        return pitchTypes;
    }
    private static final ArrayList<DataModel> dataModels = new ArrayList<>();
    private static final ArrayList<DataModel> dataModels_2 = new ArrayList<>();
    public static List<DataModel> getMusicData() {
        // Filled once on the first call, like getTab2Data; each entry holds a title, a cover image
        // URL and a preview audio URL, in that argument order.
        if(dataModels.isEmpty()){
            dataModels.add(new DataModel("Easy Go", "https://gossv.cfp.cn/music/album_cover_800/2627.jpg", "https://gossv.cfp.cn/music/preview/VCG231021198.mp3"));
            dataModels.add(new DataModel("Fairy Lights", "https://gossv.cfp.cn/music/album_cover_800/1792.jpg", "https://gossv.cfp.cn/music/preview/VCG231013689.mp3"));
            dataModels.add(new DataModel("Sunny Garden", "https://gossv.cfp.cn/music/album_cover_800/290.jpg", "https://gossv.cfp.cn/music/preview/VCG231001451.mp3"));
            dataModels.add(new DataModel("Scatter to the Winds", "https://gossv.cfp.cn/music/album_cover_800/267.jpg", "https://gossv.cfp.cn/music/preview/VCG231001273.mp3"));
            dataModels.add(new DataModel("How To Go On", "https://gossv.cfp.cn/music/album_cover_800/3517.jpg", "https://gossv.cfp.cn/music/preview/VCG231025555.mp3"));
            dataModels.add(new DataModel("Elate", "https://gossv.cfp.cn/music/album_cover_800/2705.jpg", "https://gossv.cfp.cn/music/preview/VCG231021820.mp3"));
            dataModels.add(new DataModel("Sunny Garden", "https://gossv.cfp.cn/music/album_cover_800/290.jpg", "https://gossv.cfp.cn/music/preview/VCG231001451.mp3"));
            dataModels.add(new DataModel("Let's Play", "https://gossv.cfp.cn/music/album_cover_800/969.jpg", "https://gossv.cfp.cn/music/preview/VCG231007984.mp3"));
            dataModels.add(new DataModel("Crack the Whip", "https://gossv.cfp.cn/music/album_cover_800/54339.jpg", "https://gossv.cfp.cn/music/preview/VCG231162451.mp3"));
            dataModels.add(new DataModel("Lovely Ingénue", "https://gossv.cfp.cn/music/album_cover_800/1250.jpg", "https://gossv.cfp.cn/music/preview/VCG231010357.mp3"));
            dataModels.add(new DataModel("一见钟情", "https://gossv.cfp.cn/music/album_cover_800/475.jpg", "https://gossv.cfp.cn/music/preview/VCG231003080.mp3"));
            dataModels.add(new DataModel("森林与鸟", "https://gossv.cfp.cn/music/inspire/1791.jpg", "https://gossv.cfp.cn/music/preview/VCG231032071.mp3"));
            dataModels.add(new DataModel("微风的味道", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2F63a86f9b-0fa6-42e7-ba06-ab340a0c2382%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1686466579&t=392392b4a49c82a82500e8d46f72fc62", "https://gossv.cfp.cn/music/preview/VCG231032182.mp3"));
            dataModels.add(new DataModel("Summer Castle", "https://gossv.cfp.cn/music/album_cover_800/1354.jpg", "https://gossv.cfp.cn/music/preview/VCG231011108.mp3"));
            dataModels.add(new DataModel("直到永远", "https://gossv.cfp.cn/music/album_cover_800/2811.jpg", "https://gossv.cfp.cn/music/preview/VCG231022550.mp3"));
            dataModels.add(new DataModel("Taxi", "https://gossv.cfp.cn/music/album_cover_800/1189.jpg", "https://gossv.cfp.cn/music/preview/VCG231009865.mp3"));
            dataModels.add(new DataModel("黑桃国王", "https://gossv.cfp.cn/music/album_cover_800/2614.jpg", "https://gossv.cfp.cn/music/preview/VCG231021061.mp3"));
            dataModels.add(new DataModel("让爱成长", "https://gossv.cfp.cn/music/album_cover_800/1127.jpg", "https://gossv.cfp.cn/music/preview/VCG231009425.mp3"));
        }
        return dataModels;
    }
}
