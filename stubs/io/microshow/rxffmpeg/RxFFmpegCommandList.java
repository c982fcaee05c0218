// Stand-in for RxFFmpeg's RxFFmpegCommandList: collects the arguments of one ffmpeg run. The list
// starts with the program name "ffmpeg" and "-y" (no one is there to answer an overwrite prompt).
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

public class RxFFmpegCommandList {
    private final List<String> arguments = new ArrayList<>();

    public RxFFmpegCommandList() {
        arguments.add("ffmpeg");
        arguments.add("-y");
    }

    public RxFFmpegCommandList append(String argument) {
        arguments.add(argument);
        return this;
    }

    public String[] build() {
        return arguments.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return String.join(" ", arguments);
    }
}
