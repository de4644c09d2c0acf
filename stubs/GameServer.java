// A plain stand-in for the game's server, not the real one: it listens on port 50000 on this
// machine, answers each connection with one line and prints each line that it receives.
// Start it with: java stubs/GameServer.java
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class GameServer {
    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(50000, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on port 50000");
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)
                    .println("connected");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; )
                System.out.println(line);
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
