// Stand-in helper of the Tencent Cloud ASR stand-ins (the flash recogniser d_2 and the stand-in
// server's recognition tasks): converts an audio file with Debian's ffmpeg to 16 kHz mono WAV and
// recognises it with Debian's pocketsphinx (en-us model).
package d.d.b.a.d;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Recognizer {
    private static final String MODEL = "/usr/share/pocketsphinx/model/en-us";

    private Recognizer() {
    }

    /**
     * The words heard in the file, one space between them ("" for silence). Throws when the file
     * cannot be read or converted.
     */
    public static String recognize(File audio) throws IOException, InterruptedException {
        File wav = File.createTempFile("asr", ".wav");
        try {
            run("ffmpeg", "-nostdin", "-y", "-v", "error", "-i", audio.getPath(),
                    "-ar", "16000", "-ac", "1", "-c:a", "pcm_s16le", wav.getPath());
            String text = run("pocketsphinx_continuous", "-infile", wav.getPath(), "-hmm", MODEL + "/en-us",
                    "-lm", MODEL + "/en-us.lm.bin", "-dict", MODEL + "/cmudict-en-us.dict", "-logfn", "/dev/null");
            return text.trim().replaceAll("\\s+", " ");
        } finally {
            wav.delete();
        }
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .start();
        String text;
        try (InputStream in = process.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + " failed: " + text.trim());
        }
        return text;
    }
}
