# Stand-in for the Sysabex vendor's web server (this product's own server is not available),
# written from the SDK's client code (sdk/webaccess/*, sdk/model/*). Python 3 standard library only.
# Usage: python3 stubs/server.py PORT [DATA_FILE]   (DATA_FILE defaults to stubs/data.json)
# Answers POST <prefix>/api/1_0/lib/<method> from the data file and from what it is sent; keeps
# everything in memory; serves the images it hands out; GET /stored lists what it has stored.
import base64, binascii, hashlib, json, os, re, secrets, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
API = re.compile(r"^(.*?/)api/([^/]+)/lib/([^/]+)$")
IMAGE = re.compile(r"images/(user|revision)/(\d+)\.png$")
LOCK = threading.Lock()
DATA = {}
STORE = {"sessions": [], "states": [], "statuses": {}, "issues": [], "crashes": [], "logs": []}
TOKENS = {}  # access_token -> session dict (also listed in STORE["sessions"])


class ApiError(Exception):
    def __init__(self, code, error, url_scheme=None):
        super().__init__(error)
        self.code, self.error, self.url_scheme = code, error, url_scheme


def num(v):
    """A JSON integer (or a digit string) as int; None for absent, null or anything else."""
    if isinstance(v, bool):
        return int(v)
    if isinstance(v, int):
        return v
    if isinstance(v, str) and re.fullmatch(r"-?\d+", v.strip()):
        return int(v)
    return None


def b64(text):
    """Lenient Base64 (the SDK's DEFAULT flags: line breaks, padding maybe stripped)."""
    s = re.sub(r"\s+", "", text or "")
    return base64.b64decode(s + "=" * (-len(s) % 4), validate=True)


def find(items, key, value):
    return next((x for x in items if x.get(key) == value), None)


def user(uid, base):
    u = find(DATA["users"], "uid", uid)
    return {"uid": u["uid"], "full_name": u.get("full_name", ""), "image": "%simages/user/%d.png" % (base, uid),
            "email": u.get("email", ""), "role": u.get("role", "")}


def revision(s, base):
    p, b = s["project"], s["build"]
    org = find(DATA["organizations"], "id", p.get("org_id")) or {}
    return {"title": b.get("title", ""), "build_number": str(b.get("build_number", "")),
            "icon": "%simages/revision/%d.png" % (base, b["id"]), "project": p["title"],
            "organization": org.get("title", "")}


def schemas(base):
    return {k: v.replace("{base}", base) for k, v in DATA["schemas"].items()}


def requirement(p, uid, rid):
    r = find(p["requirements"], "rid", rid)
    if r is None:
        raise ApiError(11, "Unknown test %s" % rid)
    out = {k: r.get(k, "") for k in ("code", "title", "description", "actor", "action", "exp_result")}
    out.update({k: r.get(k, 0) for k in ("rid", "kind", "number", "priority")})
    out["status"] = STORE["statuses"].get(str(uid), {}).get(str(rid), 0)
    return out


def session(body):
    s = TOKENS.get(body.get("access_token") or "")
    if s is None:
        raise ApiError(403, "Session expired, restart the app", {"url": "", "title": "", "refresh": 1})
    uid = num(body.get("uid"))
    if body.get("uid") is not None and uid != s["uid"]:
        raise ApiError(73, "Wrong user id")
    return s


def auth(body, base):
    version, _, lib_build = str(body.get("a_v") or "").partition(":")
    if version != "1_0":
        raise ApiError(20, "Unsupported protocol version")
    p = find(DATA["projects"], "api_key", body.get("api_key") or None)
    if p is None:
        raise ApiError(75, "Invalid api key")
    udid = str(body.get("udid") or "").split("_", 1)[0]
    if not udid:
        raise ApiError(40, "Invalid device id")
    try:
        platform, _, app = b64(body.get("app_id")).decode("utf-8").partition("_")
        package, version_name, version_code = app.rsplit("__", 2)
        assert platform == "2" and package
    except (ValueError, AssertionError, binascii.Error, AttributeError):
        raise ApiError(11, "Invalid app_id")
    same = [b for b in p["builds"] if b.get("package") == package]
    b = next((x for x in same if str(x.get("version_code")) == version_code), None) \
        or find(same, "version_name", version_name)
    if b is None:
        raise ApiError(74, "Build not found: %s %s (%s)" % (package, version_name, version_code))
    if b.get("closed"):
        raise ApiError(77, "This build is closed")
    d = find(DATA["devices"], "udid", udid)
    if d is not None and d.get("blocked"):
        raise ApiError(405, "This device is blocked")
    if d is None or d.get("uid") is None:
        raise ApiError(401, "This device is not signed in",
                       {"url": schemas(base)["open"], "title": "Sign In", "refresh": 1})
    if d["uid"] not in p.get("members", []):
        raise ApiError(76, "Access denied to project %s" % p["title"])
    token = secrets.token_hex(16)
    s = {"access_token": token, "uid": d["uid"], "udid": udid, "project": p, "build": b,
         "locale": body.get("locale") or "", "lib_build": lib_build, "created_at": num(body.get("created_at"))}
    TOKENS[token] = s
    STORE["sessions"].append(s)
    return {"access_token": token, "revision": revision(s, base), "user": user(d["uid"], base),
            **{k: p.get(k, []) for k in ("issue_types", "issue_priorities", "requirement_priorities")}}


def track_state(body, base):
    s = session(body)
    STORE["states"].append({"uid": s["uid"], "udid": s["udid"], "state_action": body.get("state_action"),
                            "state_action_at": body.get("state_action_at"), "locale": body.get("locale")})
    return {}


def requirements(body, base):
    s = session(body)
    status, page = num(body.get("status")), num(body.get("page"))
    if status not in (0, 1, 2, 3) or page is None or page < 0:
        raise ApiError(11, "Invalid status or page")
    size = DATA.get("page_size", 20)
    rows = [requirement(s["project"], s["uid"], r["rid"]) for r in s["project"]["requirements"]]
    rows = sorted([r for r in rows if r["status"] == status], key=lambda r: (r["number"], r["rid"]))
    return {"page_size": size, "requirements": rows[page * size:(page + 1) * size]}


def requirement_one(body, base):
    s = session(body)
    return {"requirement": requirement(s["project"], s["uid"], num(body.get("rid")))}


def requirement_result(body, base):
    s = session(body)
    rid, status = num(body.get("rid")), num(body.get("status"))
    requirement(s["project"], s["uid"], rid)
    if status not in (0, 1, 2, 3):
        raise ApiError(11, "Invalid status")
    mine = STORE["statuses"].setdefault(str(s["uid"]), {})
    if status == 1:
        for other in [k for k, v in mine.items() if v == 1]:
            mine[other] = 0
    mine[str(rid)] = status
    return {}


def post_crash(body, base):
    p = find(DATA["projects"], "api_key", body.get("api_key") or None)
    if p is None:
        raise ApiError(75, "Invalid api key")
    if not body.get("udid"):
        raise ApiError(40, "Invalid device id")
    try:
        trace = b64(body.get("log")).decode("utf-8", "replace")
    except (binascii.Error, TypeError):
        trace = body.get("log")
    s = TOKENS.get(body.get("access_token") or "")
    STORE["crashes"].append({"id": len(STORE["crashes"]) + 1, "project": p["title"], "udid": body["udid"],
                             "uid": body.get("uid") if body.get("uid") is not None else (s or {}).get("uid"),
                             "rid": body.get("rid"), "app_id": body.get("app_id"),
                             "access_token": body.get("access_token"), "created_at": body.get("created_at"),
                             "locale": body.get("locale"), "stack_trace": trace,
                             "device_env": body.get("device_env")})
    return {"crash_id": len(STORE["crashes"])}


def post_issue(body, base):
    s = session(body)
    p, issue = s["project"], body.get("issue")
    if not isinstance(issue, dict) or not str(issue.get("subject") or "").strip() \
            or not str(issue.get("description") or "").strip():
        raise ApiError(11, "The issue needs a subject and a description")
    tracker, priority = num(issue.get("tracker")) or 0, num(issue.get("priority")) or 0
    if tracker and not find(p["issue_types"], "id", tracker) \
            or priority and not find(p["issue_priorities"], "id", priority):
        raise ApiError(11, "Unknown issue type or priority")
    rid = num(issue.get("rid"))
    if issue.get("rid") is not None:
        requirement(p, s["uid"], rid)
    files = []
    for a in issue.get("attachments") or []:
        try:
            raw = b64(a.get("file"))
        except (binascii.Error, TypeError, AttributeError):
            raise ApiError(11, "Bad attachment")
        files.append({"name": a.get("name") or "", "size": len(raw), "sha256": hashlib.sha256(raw).hexdigest()})
    STORE["issues"].append({"id": len(STORE["issues"]) + 1, "uid": s["uid"], "udid": s["udid"],
                            "build": s["build"]["id"], "locale": body.get("locale"), "draft": num(body.get("draft")),
                            "created_at": body.get("created_at"), "subject": issue["subject"],
                            "description": issue["description"], "tracker": tracker, "priority": priority,
                            "rid": rid, "attachments": files})
    return {"issue_id": len(STORE["issues"])}


def post_logs(body, base):
    s = session(body)
    logs = [e for e in body.get("logs") or [] if isinstance(e, dict)]
    for e in logs:
        STORE["logs"].append({"uid": s["uid"], "udid": s["udid"], "created_at": e.get("created_at"),
                              "log_level": e.get("log_level"), "message": e.get("message")})
    return {"count": len(logs)}


def profile(body, base):
    if not body.get("access_token"):
        return {"schemas": schemas(base)}
    s = session(body)
    org = find(DATA["organizations"], "id", s["project"].get("org_id")) or {}
    return {"schemas": schemas(base), "revision": revision(s, base), "user": user(s["uid"], base),
            "project": {"title": s["project"]["title"], "icon": ""},
            "organization": {"title": org.get("title", ""), "icon": ""}}


METHODS = {"auth": auth, "track_state": track_state, "requirements": requirements, "requirement": requirement_one,
           "requirement_result": requirement_result, "post_crash": post_crash, "post_issue": post_issue,
           "post_logs": post_logs, "profile": profile}


def stored():
    out = {k: v for k, v in STORE.items() if k != "sessions"}
    out["sessions"] = [{k: v for k, v in s.items() if k not in ("project", "build")}
                       | {"project": s["project"]["title"], "build": s["build"]["id"]} for s in STORE["sessions"]]
    return out


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        path = self.path.split("?", 1)[0]
        m = API.match(path)
        if not m:
            return self.reply(404, {"error": "not found"})
        base = "http://%s%s" % (self.headers.get("Host") or "%s:%d" % self.server.server_address, m.group(1))
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        out = {"response_code": 0, "error": "", "ts": int(time.time())}
        try:
            if m.group(2) != "1_0":
                raise ApiError(20, "Unsupported protocol version")
            if m.group(3) not in METHODS:
                raise ApiError(10, "Unsupported method %s" % m.group(3))
            try:
                body = json.loads(raw.decode("utf-8"))
                assert isinstance(body, dict)
            except (ValueError, AssertionError):
                raise ApiError(2020, "Request body is not a JSON object")
            with LOCK:
                out["payload"] = METHODS[m.group(3)](body, base)
        except ApiError as e:
            out.update(response_code=e.code, error=e.error)
            if e.url_scheme:
                out["url_scheme"] = e.url_scheme
        except Exception as e:  # anything unexpected: INTERNAL_ERROR with a Reload button
            out.update(response_code=30, error="Internal error: %r" % e,
                       url_scheme={"url": "", "title": "", "refresh": 1})
        self.reply(200, out)

    do_PUT = do_POST

    def do_GET(self):
        path = self.path.split("?", 1)[0]
        m = IMAGE.search(path)
        if path.endswith("/stored"):
            with LOCK:
                return self.reply(200, stored())
        if path.endswith("/install"):
            return self.reply(200, b"The Sysabex identity app is not available from this stand-in server.\n",
                              "text/plain; charset=utf-8")
        if m:
            kind, ident = m.group(1), int(m.group(2))
            known = find(DATA["users"], "uid", ident) if kind == "user" else \
                any(find(p["builds"], "id", ident) for p in DATA["projects"])
            if known:
                with open(os.path.join(HERE, "images", kind + ".png"), "rb") as f:
                    return self.reply(200, f.read(), "image/png")
        self.reply(404, {"error": "not found"})

    def log_message(self, *args):  # quiet: the SDK posts logs every 4 s
        pass


def main():
    if len(sys.argv) < 2:
        sys.exit("usage: python3 stubs/server.py PORT [DATA_FILE]")
    port = int(sys.argv[1])
    with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        DATA.update(json.load(f))
    ThreadingHTTPServer.request_queue_size = 128  # the default listen backlog of 5 resets bursts
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
