// Stand-in for RxHttp's form request (RxHttpFormParam): a form post built by s.o(path).
package i.f.i;

public class u extends s {
    u(String path) {
        super(path, false);
    }
}
