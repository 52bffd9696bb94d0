#!/usr/bin/env python3
"""Stand-in of the app's web API for this machine; it is not the real service.

Serves every endpoint the app calls over HTTPS on 127.0.0.1:443, answering from
course.json and the request, and the placeholder media in files/. Any host name is
served: the path alone picks the answer. stubs/with-backend.sh makes the
certificate, starts this server, runs a command and stops it.
Environment: BACKEND_CERT (PEM file with key and certificate), BACKEND_LOG (JSON
lines of the feedback and typing answers received).
"""
import json
import mimetypes
import os
import ssl
import threading
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUNTIME = os.path.join(os.path.dirname(HERE), ".backend")
FILES = os.path.join(HERE, "files")
LOG = os.environ.get("BACKEND_LOG", os.path.join(RUNTIME, "received.log"))

with open(os.path.join(HERE, "course.json"), encoding="utf-8") as f:
    COURSE = json.load(f)
USERS = [dict(u) for u in COURSE["users"]]
RECEIVED = []
LOCK = threading.Lock()

USER_FIELDS = ("name", "users_id", "email", "state", "district", "city", "school_name", "mobile")
PROFILE_FIELDS = ("name", "email", "mobile", "state", "district", "city", "school_name")

# Content endpoint -> {value of its "type" query field: content type in course.json}.
# The key None means the endpoint takes no "type" field.
CONTENT = {
    "quetions.php": {"mcq": "MCQ", "tnf": "tnf"},
    "questionFill.php": {"fib": "Fib"},
    "match.php": {"mch": "mch"},
    "worksheet.php": {"workseet": "writing"},
    "audio.php": {None: "audio"},
    "video.php": {None: "vid"},
    "request_typing.php": {None: "typing"},
    "canvas.php": {None: "canvas"},
    "sortQuestions.php": {None: "srt"},
    "parichey.php": {None: "parichay"},
    "imgAns.php": {None: "ImgAns"},
}


def items_of(content_type):
    """Every item of one content type in the whole course."""
    return [item for chapter in COURSE["chapters"] for section in chapter["sections"]
            for entry in section["content"] if entry["type"] == content_type for item in entry["items"]]


def keep(record):
    """Remembers a received answer in memory and appends it to the log file."""
    with LOCK:
        RECEIVED.append(record)
        os.makedirs(os.path.dirname(os.path.abspath(LOG)), exist_ok=True)
        with open(LOG, "a", encoding="utf-8") as log:
            log.write(json.dumps(record) + "\n")


# ---- course: chapters, sections, tiles and their content ----

def course_error(q):
    if (q.get("class"), q.get("series"), q.get("sub")) != (COURSE["class"], COURSE["series"], COURSE["sub"]):
        return "No course for class %s, series %s, subject %s" % (q.get("class"), q.get("series"), q.get("sub"))
    return None


def find_chapter(q):
    error = course_error(q)
    if error:
        return None, error
    for chapter in COURSE["chapters"]:
        if chapter["chap_id"] == q.get("chapter"):
            return chapter, None
    return None, "Chapter %s not found" % q.get("chapter")


def find_section(q):
    chapter, error = find_chapter(q)
    if error:
        return None, error
    for section in chapter["sections"]:
        if section["sec_id"] == q.get("category"):
            return section, None
    return None, "Section %s not found in chapter %s" % (q.get("category"), q.get("chapter"))


def chapters(q):
    error = course_error(q)
    if error:
        return {"status": "1", "msg": error}
    return {"status": "0", "data": [{k: c[k] for k in ("chap_id", "chap_name", "chapT_name")}
                                    for c in COURSE["chapters"]]}


def sections(q):
    chapter, error = find_chapter(q)
    if error:
        return {"status": "1", "msg": error}
    return {"status": "0", "data": [{"sec_id": s["sec_id"], "sec_name": s["sec_name"]} for s in chapter["sections"]]}


def types(q):
    section, error = find_section(q)
    if error:
        return {"status": "1", "msg": error}
    return {"status": "0", "data": {"type": [{"type": e["type"], "label": e["label"]} for e in section["content"]]}}


def content(endpoint, q):
    """Items of the section's entries of the endpoint's type; an empty or absent label takes them all."""
    section, error = find_section(q)
    if error:
        return {"status": "1", "message": error}
    kinds = CONTENT[endpoint]
    kind = kinds[None] if None in kinds else kinds.get(q.get("type"))
    if kind is None:
        return {"status": "1", "message": "Unknown type %s" % q.get("type")}
    label = q.get("label", "")
    entries = [e for e in section["content"] if e["type"] == kind and (not label or e["label"] == label)]
    if not entries:
        what = "label %s" % label if label else kind
        return {"status": "1", "message": "No data found for %s in this section" % what}
    if kind == "audio":
        entry = entries[0]
        return {"status": "0", "url": entry["url"], "data": [dict(item, type=entry["kind"]) for item in entry["items"]]}
    return {"status": "0", "data": [item for e in entries for item in e["items"]]}


# ---- accounts ----

def find_user(key):
    """The user whose email (any case) or mobile number is key."""
    key = (key or "").strip().lower()
    for user in USERS:
        if key and key in (user["email"].lower(), user["mobile"]):
            return user
    return None


def user_data(user):
    return [{k: user[k] for k in USER_FIELDS}]


def missing(q, fields):
    empty = [f for f in fields if not q.get(f, "").strip()]
    return "Please fill in: " + ", ".join(empty) if empty else None


def auth_user(q):
    with LOCK:
        user = find_user(q.get("email"))
        if user is None or user["password"] != q.get("password", "").strip():
            return {"status": "0", "msg": "Wrong email, mobile number or password"}
        return {"status": "1", "msg": "Signed in", "data": user_data(user)}


def register(q):
    error = missing(q, PROFILE_FIELDS + ("password",))
    if error:
        return {"status": "0", "msg": error}
    with LOCK:
        if find_user(q["email"]) or find_user(q["mobile"]):
            return {"status": "0", "msg": "This email or mobile number is already registered"}
        user = {f: q[f].strip() for f in PROFILE_FIELDS + ("password",)}
        user["users_id"] = str(max(int(u["users_id"]) for u in USERS) + 1)
        USERS.append(user)
        return {"status": "1", "msg": "Registered", "data": user_data(user)}


def forgot_password(q):
    with LOCK:
        user = find_user(q.get("email"))
    if user is None:
        return {"status": "0", "msg": "No account uses %s" % q.get("email", "")}
    return {"status": "1", "msg": "Password reset instructions were sent to %s" % user["email"]}


def update_profile(q):
    error = missing(q, PROFILE_FIELDS)
    if error:
        return {"status": "0", "msg": error}
    with LOCK:
        user = next((u for u in USERS if u["users_id"] == q.get("users_id")), None)
        if user is None:
            return {"status": "0", "msg": "Unknown user %s" % q.get("users_id")}
        for other in (find_user(q["email"]), find_user(q["mobile"])):
            if other is not None and other is not user:
                return {"status": "0", "msg": "This email or mobile number belongs to another account"}
        user.update({f: q[f].strip() for f in PROFILE_FIELDS})
        return {"status": "1", "msg": "Profile updated", "data": user_data(user)}


# ---- answers the app sends ----

def feedback(q):
    text = q.get("feedback", "").strip()
    if not text:
        return {"status": "1", "message": "The feedback is empty"}
    keep({"kind": "feedback", "userId": q.get("userId", ""), "feedback": text, "appId": q.get("appId", "")})
    return {"status": "0", "message": "Thank you for your feedback"}


def insert_typing(q):
    qid = q.get("qid", "")
    if qid not in [item["id"] for item in items_of("typing")]:
        return {"status": "1", "message": "Unknown question %s" % qid}
    keep({"kind": "typing", "userId": q.get("userId", ""), "qid": qid, "typing": q.get("typing", "")})
    return {"status": "0", "message": "Answer saved"}


def received(q):
    with LOCK:
        return list(RECEIVED)


ROUTES = {
    "auth_user": auth_user, "register": register, "forgot_password": forgot_password,
    "update_profile": update_profile, "feedback.php": feedback, "insert_typing.php": insert_typing,
    "chapter.php": chapters, "section.php": sections, "type.php": types, "__received": received,
}
ROUTES.update({name: (lambda q, name=name: content(name, q)) for name in CONTENT})


def drawing_page(q):
    """The page of one drawing (draw.php?id=N), or None for an unknown id."""
    drawing = next((d for d in items_of("canvas") if d["id"] == q.get("id")), None)
    if drawing is None:
        return None
    title = escape(drawing["question"])
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
            "<body><h1>%s</h1><p>Drawing %s</p><canvas width=\"300\" height=\"200\"></canvas></body></html>"
            % (title, title, escape(drawing["id"])))


def media_file(path):
    """A file of files/ by the URL path, also without its first folder (the lessons host's)."""
    parts = [p for p in path.split("/") if p]
    for rel in (parts, parts[1:]):
        full = os.path.realpath(os.path.join(FILES, *rel)) if rel else FILES
        if full.startswith(FILES + os.sep) and os.path.isfile(full):
            return full
    return None


def form(text):
    return {k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60

    def handle(self):
        try:
            self.request.do_handshake()
        except (ssl.SSLError, OSError):  # a port probe or an untrusting client: nothing to answer
            return
        super().handle()

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(form(self.rfile.read(length).decode("utf-8")))

    def answer(self, body_fields):
        url = urlsplit(self.path)
        q = form(url.query)
        q.update(body_fields)
        name = url.path.rstrip("/").rsplit("/", 1)[-1]
        if name in ROUTES:
            self.send(200, "application/json; charset=utf-8", json.dumps(ROUTES[name](q)).encode("utf-8"))
        elif name == "draw.php":
            page = drawing_page(q)
            status = 200 if page else 404
            self.send(status, "text/html; charset=utf-8", (page or "<h1>No such drawing</h1>").encode("utf-8"))
        else:
            full = media_file(url.path)
            if full is None:
                self.send(404, "text/plain; charset=utf-8", b"Not found\n")
            else:
                with open(full, "rb") as f:
                    data = f.read()
                self.send(200, mimetypes.guess_type(full)[0] or "application/octet-stream", data)

    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    do_HEAD = do_GET


def main():
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.environ.get("BACKEND_CERT", os.path.join(RUNTIME, "server.pem")))
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    server.daemon_threads = True
    # The handshake runs in each request's thread (Handler.handle), so a slow client blocks no other.
    server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    print("listening on https://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
